package com.cybenia.user.distribute;

import android.app.Activity;

import com.cybenia.common.model.ResultInfo;

/**
 * Facebook adds sharing and a login check on top of the common SDK contract.
 */
public interface IFaceBook extends IAldThird {
    /**
     * FaceBook分享接口
     *
     * @param mActivity
     * @param mShareContent
     * @param objCallBack
     */
    void share(Activity mActivity, Object mShareContent, IResultInfoCallBack objCallBack);
    /**
     * FaceBook判断是否绑定接口
     *
     * @param mActivity
     *
     */
    ResultInfo isLogged(Activity mActivity);
}

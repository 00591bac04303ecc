package com.cybenia.user.distribute;

import android.app.Activity;

import com.cybenia.common.model.ResultInfo;

/**
 * google Review ,Logout
 */
public interface IGoogle extends IAldThird {

    /**
     * Triggers the Google review flow. The default implementation only shows a toast.
     */
    void review(Activity mActivity);
    /**
     * Google判断是否登录接口
     *
     * @param mActivity
     */
    ResultInfo isLogged(Activity mActivity);
    /**
     * Google退出接口
     * @param mActivity
     * @param objCallBack
     */
    void logout(Activity mActivity, IResultInfoCallBack objCallBack);
}

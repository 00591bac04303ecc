package com.cybenia.user.distribute;

import android.app.Activity;
import android.content.Intent;

/**
 * SDK第三方统一标准接口
 */
public interface IAldThird {
    /**
     * SDK初始化
     *
     * @param mActivity
     */
    void init(Activity mActivity);

    /**
     * 支付
     */
    void pay(Activity activity, String jsonString);

    /**
     * SDK登录接口
     *
     * @param mActivity
     * @param objCallBack
     */
    void login(Activity mActivity, IResultInfoCallBack objCallBack);

    /**
     * onActivityResult事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param objCallBack
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack objCallBack);


}

/*
 * Handles the result of an automatic login started by SdkApiImpl.autoLogin: success hands the
 * credentials to UserAccountMgr, while failure shows the message and falls back to the interactive
 * login screen.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.listener.LoginCallback;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdToastUitl;

class AutoLoginCallback implements LoginCallback {
    final Activity activity;
    final LoginListener loginListener;
    final SdkApiImpl sdkApi;

    AutoLoginCallback(SdkApiImpl sdkApiImpl, Activity activity, LoginListener loginListener) {
        this.sdkApi = sdkApiImpl;
        this.activity = activity;
        this.loginListener = loginListener;
    }

    public void success(String uid, String token, String username) {
        UserAccountMgr.getInstance().callbackLogin(true, uid, token, username, "");
    }

    /**
     * The fallback runs only while the activity is alive and a listener exists; otherwise the
     * failure is dropped silently.
     */
    public void fail(String message) {
        if (activity != null && !activity.isFinishing() && loginListener != null) {
            LdToastUitl.ToastMessage(activity, message);
            sdkApi.showLoginView(activity, loginListener);
        }
    }
}

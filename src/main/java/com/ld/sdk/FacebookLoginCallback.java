/*
 * Bridges the Facebook login result to LoginActivity by passing the access token string to
 * facebookLogin; cancel is ignored and errors are only logged.
 */
package com.ld.sdk;

import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements MyFacebookCallback {
    final LoginActivity activity;

    FacebookLoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onSuccess(Object result) {
        // The result arrives as Object and is cast to LoginResult; a failed cast or a missing
        // token is caught and printed, so no login follows.
        try {
            activity.facebookLogin(((LoginResult) result).getAccessToken().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
    }

    public void onError(FacebookException facebookException) {
        Log.d("FacebookException", facebookException.toString());
    }
}

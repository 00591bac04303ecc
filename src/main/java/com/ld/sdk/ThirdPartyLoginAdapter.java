/*
 * Forwards a successful third-party login, with its uid and token tagged by loginType, to
 * LoginActivity's account login view; a failed login is ignored here.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ThirdPartyLoginCallback;

class ThirdPartyLoginAdapter implements ThirdPartyLoginCallback {
    final LoginActivity activity;
    final String loginType;

    ThirdPartyLoginAdapter(LoginActivity loginActivity, String loginType) {
        this.activity = loginActivity;
        this.loginType = loginType;
    }

    public void callback(boolean success, String uid, String token) {
        if (success) {
            this.activity.accountLoginView.thirdPartyLogin(this.loginType, uid, token);
        }
    }
}

/*
 * Stand-in for the sign-in part of the Ald channel's third-party plug-ins (Google Sign-In,
 * Facebook Login), which ThirdsSDKManager loads by name and no registry serves: signing in
 * answers the test account of the service, kept signed in until logout.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Intent;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.user.distribute.IResultInfoCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

abstract class SignInStandIn {

    /** LoginMode value of the service. */
    private final int mode;
    private final String testAccount;
    private String token;

    SignInStandIn(int mode, String testAccount) {
        this.mode = mode;
        this.testAccount = testAccount;
    }

    public void init(Activity mActivity) {
    }

    public void login(Activity mActivity, IResultInfoCallBack objCallBack) {
        token = UUID.randomUUID().toString();
        objCallBack.onFinish(account());
    }

    public ResultInfo isLogged(Activity mActivity) {
        if (token == null) {
            ResultInfo info = new ResultInfo();
            info.code = -1;
            info.msg = "not signed in";
            return info;
        }
        return account();
    }

    public void logout(Activity mActivity, IResultInfoCallBack objCallBack) {
        token = null;
        if (objCallBack != null) {
            ResultInfo info = new ResultInfo();
            info.code = 0;
            objCallBack.onFinish(info);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack objCallBack) {
    }

    private ResultInfo account() {
        ResultInfo info = new ResultInfo();
        try {
            info.data = new JSONObject().put("open_id", testAccount).put("token", token)
                    .put("mode", String.valueOf(mode)).toString();
            info.code = 0;
        } catch (JSONException e) {
            info.code = -1;
            info.msg = e.getMessage();
        }
        return info;
    }
}

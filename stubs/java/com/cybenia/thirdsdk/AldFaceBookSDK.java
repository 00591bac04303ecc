/*
 * Stand-in for the Ald channel's Facebook plug-in (Facebook Login and sharing), loaded by
 * ThirdsSDKManager by name: sign-in answers the test account; it sells nothing.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.util.Log;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.user.distribute.IFaceBook;
import com.cybenia.user.distribute.IResultInfoCallBack;

public class AldFaceBookSDK extends SignInStandIn implements IFaceBook {

    private static final AldFaceBookSDK INSTANCE = new AldFaceBookSDK();

    private AldFaceBookSDK() {
        super(4, "facebook-test-account");
    }

    public static AldFaceBookSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void share(Activity mActivity, Object mShareContent, IResultInfoCallBack objCallBack) {
        ResultInfo info = isLogged(mActivity);
        if (info.code == 0) {
            info.msg = "shared: " + mShareContent;
        }
        objCallBack.onFinish(info);
    }

    @Override
    public void pay(Activity activity, String jsonString) {
        Log.d("AldFaceBookSDK", "no payment through Facebook: " + jsonString);
    }
}

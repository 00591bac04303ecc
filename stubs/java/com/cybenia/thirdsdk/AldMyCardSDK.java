/*
 * Stand-in for the Ald channel's MyCard plug-in (MyCard's pay SDK), loaded by ThirdsSDKManager by
 * name. A payment stays unpaid unless a test's own call approves payments, and then goes to the
 * server notify with the order's AuthCode and a MyCard trade number, as MyCard's would.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.user.distribute.IAldThird;
import com.cybenia.user.distribute.IResultInfoCallBack;
import com.cybenia.user.iap.IapManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AldMyCardSDK implements IAldThird {

    private static final AldMyCardSDK INSTANCE = new AldMyCardSDK();

    /** Set only by a test's own call: the next payments are paid. */
    public static boolean paymentsApproved = false;
    public String lastOrder;

    public static AldMyCardSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity mActivity) {
    }

    @Override
    public void pay(Activity activity, String jsonString) {
        lastOrder = jsonString;
        if (!paymentsApproved) {
            Log.d("AldMyCardSDK", "payment not paid: " + jsonString);
            return;
        }
        try {
            IapManager.apiCurrentMCNotify(new JSONObject(jsonString).optString("AuthCode"), UUID.randomUUID().toString());
        } catch (JSONException e) {
            Log.d("AldMyCardSDK", "bad order: " + jsonString);
        }
    }

    @Override
    public void login(Activity mActivity, IResultInfoCallBack objCallBack) {
        ResultInfo info = new ResultInfo();
        info.code = -1;
        info.msg = "MyCard has no sign-in";
        objCallBack.onFinish(info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack objCallBack) {
    }
}

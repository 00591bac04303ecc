/*
 * Stand-in for the Ald channel's Google plug-in (Google Sign-In, Play Billing, in-app review),
 * loaded by ThirdsSDKManager by name. Sign-in answers the test account; a purchase stays unpaid
 * unless a test's own call approves purchases, and then goes to the server notify as Play's would.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.util.Log;

import com.cybenia.user.distribute.IGoogle;
import com.cybenia.user.iap.IapManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AldGoogleSDK extends SignInStandIn implements IGoogle {

    private static final AldGoogleSDK INSTANCE = new AldGoogleSDK();

    /** Set only by a test's own call: the next purchases are paid. */
    public static boolean purchasesApproved = false;
    public String lastOrder;
    public int reviewRequests;

    private AldGoogleSDK() {
        super(3, "google-test-account");
    }

    public static AldGoogleSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void pay(Activity activity, String jsonString) {
        lastOrder = jsonString;
        if (!purchasesApproved) {
            Log.d("AldGoogleSDK", "purchase not paid: " + jsonString);
            return;
        }
        try {
            JSONObject order = new JSONObject(jsonString);
            IapManager.apiCurrentGoogleNotify(order.optString("order_id"), activity.getPackageName(),
                    order.optString("channel_product_id"), UUID.randomUUID().toString());
        } catch (JSONException e) {
            Log.d("AldGoogleSDK", "bad order: " + jsonString);
        }
    }

    @Override
    public void review(Activity mActivity) {
        reviewRequests++;
    }
}

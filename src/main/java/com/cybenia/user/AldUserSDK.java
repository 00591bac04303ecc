/*
 * Connects the ald user platform to the SDK's channel interface: init hands over the callback and
 * starts third-party SDKs, login picks which login screen to open, logout tears down login state,
 * and pay either lets the player choose a pay type or creates a Google order and starts Google
 * billing. Control depends on flags in the LPTempData singleton, the ApiSpace init state and the
 * session in AldUserInitData, so the order in which other code sets them changes which path login
 * takes. The dialog field is shared between the login wait and the pay callbacks.
 */
package com.cybenia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IChannelCallback;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.LPTempData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.activity.PayTypeDialogActivity;
import com.cybenia.user.view.ui.floatWindow.FloatingButtonImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class AldUserSDK implements IChannel {
    private static AldUserSDK sdk;
    public ThirdsSDKManager mThirdsSDKManager = new ThirdsSDKManager();
    public IChannelCallback mChannelCallback;
    /**
     * Progress dialog opened while login waits for init; cleared when login proceeds and dismissed
     * when order creation fails.
     */
    private Dialog dialog;

    private AldUserSDK() {

    }

    /**
     * Creates the instance on the first call without locking, so that first call should come from
     * a single thread.
     */
    public static AldUserSDK getInstance() {
        if (sdk == null) {
            sdk = new AldUserSDK();
        }
        return sdk;
    }

    @Override
    public void init(Activity activity, IChannelCallback iChannelCallback) {
        this.mChannelCallback = iChannelCallback;
        mThirdsSDKManager.init(activity);
        iChannelCallback.onInitFinished(true);
    }

    @Override
    public void setDebug(boolean state) {

    }

    /**
     * Each switch flag is consumed: it is set back to false and login returns, so only the first
     * set flag among switch-third-account, switch-account-login and logout acts per call.
     */
    @Override
    public void login(final Activity activity) {
        //如果是切换账户则
        if (LPTempData.getInstance().isSwitchThirdAccount) {
            FloatingButtonImpl.getInstance().showFloatWindow();
            LPTempData.getInstance().isSwitchThirdAccount = false;
            return;
        }
        //如果是切换到账户登录则直接跳到登录页面
        if (LPTempData.getInstance().isSwitchAccountLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("type", LoginActivity.LoginViewEnum.ACCOUNT_LOGIN_VIEW.toString());

            activity.startActivity(intent);
            LPTempData.getInstance().isSwitchAccountLogin = false;
            return;
        }

        // After logout the saved account is reloaded from preferences before the main login view
        // opens.
        if (LPTempData.getInstance().isLogout) {
            AldUserInitData.getInstance().autoLoadUser(activity);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("type", LoginActivity.LoginViewEnum.MAIN_LOGIN_VIEW.toString());

            activity.startActivity(intent);
            LPTempData.getInstance().isLogout = false;
            return;
        }

        // Until ApiSpace reports init, login re-posts itself every 1000 ms and keeps one progress
        // dialog; for example, init done at 2.5 s means tries at 0, 1, 2 and 3 s, and the 3 s try
        // dismisses the dialog and opens LoginActivity. Each retry re-checks the switch and logout
        // flags first.
        if (!ApiSpace.getInstance().isInit) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {
                        dialog = new DialogHelper().showProgress(activity, "", false);
                        dialog.show();
                    }
                    AldUserSDK.this.login(activity);
                }
            }, 1000);
            return;
        }

        LPTempData.getInstance().isLogin = false;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        AdvertSdkObserverApi.getInstance().notifyAdvertReport(AdvertStatusEnum.SDK_POPUP_LOGIN, null);

        Intent intentPush = new Intent(activity, LoginActivity.class);
        activity.startActivity(intentPush);

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void logout(final Activity activity) {
        // Flags and session are reset at once, while the float window, third-party logout and
        // onLogout run 500 ms later on the view's handler.
        LPTempData.getInstance().isLogin = false;
        //重置Session
        AldUserInitData.getInstance().mSession = null;
        // Makes the next login call reload the saved account and open the main login view.
        LPTempData.getInstance().isLogout = true;

        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatingButtonImpl.getInstance().hideFloatWindow();
                AldUserSDK.this.isShowFloatWindow(activity, false);
                AldUserSDK.getInstance().mThirdsSDKManager.logout(activity, null);
                mChannelCallback.onLogout();
            }
        }, 500);
    }

    /**
     * Acts only when logged in, a session exists and the init info enables the float view;
     * otherwise it logs and returns without touching the window.
     */
    public void isShowFloatWindow(Activity context, boolean isShow) {
        FLogger.d("isShowFloatWindow() isShow-" + isShow);
        if (!(LPTempData.getInstance().isLogin && AldUserInitData.getInstance().mSession != null)) {
            FLogger.d("isShowFloatWindow() return");
            return;
        }
        if (AldUserInitData.getInstance().initResultInfo != null
                && AldUserInitData.getInstance().initResultInfo.showFloatView) {
            if (isShow) {
                // Attach and show errors are caught and logged, so a failure here leaves the game
                // running without a float button.
                try {
                    FloatingButtonImpl.getInstance().attachFloatWindow(context, null);
                    FloatingButtonImpl.getInstance().showFloatWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                    FLogger.d("isShowFloatWindow Exception" + e.getMessage());
                }
            } else {
                FloatingButtonImpl.getInstance().hideFloatWindow();

            }

        }

    }

    /**
     * -------------------------支付界面------------------------
     */

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public void pay(final Activity activity, OrderInfo orderInfo) {

        // With cutPay the player picks a pay type in PayTypeDialogActivity, which gets OrderInfo
        // as a Serializable extra; otherwise a Google order is created directly.
        if (ApiSpace.getInstance().initResultInfo.cutPay) {
            activity.startActivity(new Intent(activity, PayTypeDialogActivity.class).putExtra("OrderInfo",orderInfo));
        }else {
            getInstance().mChannelCallback.orderCreateWithPayType(orderInfo, PayType.GOOGLE, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    FLogger.d("订单创建返回：" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 for a missing or non-numeric code, so only an explicit 1
                        // takes the error branch.
                        if (jsonObject.optInt("code") == 1) {
                            Utils.ToastUtil.show(activity, jsonObject.optString("msg"));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            //触发订单回传到第三方
                            AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_CREATE_ORDER, jsonObject);

                            // The response is decrypted before these fields are read; a
                            // JSONException here is caught below and fails the payment.
                            JSONObject dataJsonObject = new JSONObject(ApiClient.getInstance().decryptResponseResult(result));
                            dataJsonObject.optString("order_id");
                            String amount_pay = dataJsonObject.optString("amount_pay");

                            //保存订单金额到sp
                            String channel_product_id = dataJsonObject.optString("channel_product_id");
                            // Saves amount_pay under the channel product ID as key, for example
                            // key "gem_100" with value "4.99"; a later order for the same product
                            // overwrites it.
                            Utils.SpUtils.setStringValue(GameSdkImpl.getInstance().mApplicationContext, channel_product_id, amount_pay);

                            mThirdsSDKManager.googleSDK.pay(activity, dataJsonObject.toString());
                        }
                    } catch (JSONException e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getInstance().mChannelCallback.onPayFinish(false, orderInfo);
                        e.printStackTrace();
                    }
                }
            } );
        }
    }

    /**
     * 是否显示退出窗口
     * @param activity
     * @return
     */
    @Override
    public boolean showExitView(Activity activity) {
        return false;
    }

    @Override
    public String getPlatformName() {
        return "ald";
    }

    @Override
    public String getPlatformVersion() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }
}

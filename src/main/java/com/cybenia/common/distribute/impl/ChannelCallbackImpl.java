/*
 * Receives results from a channel implementation and turns them into calls on the game-facing
 * AldGameManger.SDKCallback. A successful channel login is exchanged for a server session through
 * ApiClient.loginOnThird. The response is checked and its data decrypted when it carries a d
 * field, then stored and copied into the shared AldUserData before the game is told. Payment
 * results go both to the SDK callback and to any pay callback held by GameSdkImpl. Order creation
 * is delegated to ApiClient or GameSdkImpl, and the IChannel passed to the constructor supplies
 * the platform name used at login.
 */
package com.cybenia.common.distribute.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IChannelCallback;
import com.cybenia.common.distribute.IOrderCreateDelay;
import com.cybenia.common.distribute.IPayNotifyBack;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接口的回调实现类，主要实现渠道高层回调SDK的方法
 */
public class ChannelCallbackImpl implements IChannelCallback, IOrderCreateDelay {

    /**
     * JSON keys under which a channel puts the open id and token it passes to onLoginFinish;
     * ChannelApi writes them the same way.
     */
    public static String KEY_OPEN_ID = "open_id";
    public static String KEY_TOKEN = "third_token";
    Activity mActivity;
    IChannel mImpl;
    /**
     * Game-facing callback that receives the init, login, logout, exit and pay results.
     */
    AldGameManger.SDKCallback mBack;
    AdvertSdkObserverImpl mAdvertImpl;

    public ChannelCallbackImpl(Activity activity,
                               AldGameManger.SDKCallback callBack,
                               IChannel channelApi,
                               AdvertSdkObserverImpl advertSdkObserver) {

        mActivity = activity;
        mImpl = channelApi;
        mBack = callBack;
        mAdvertImpl = advertSdkObserver;
    }

    @Override
    public void onInit(String appId, HashMap<String, String> initInfo) {

    }


    @Override
    public void onInitFinished(boolean success) {
        mBack.onInitFinished(success);
    }

    @Override
    public void onLoginFinish(boolean result, JSONObject jsonObject, final Handler handler) {

        // A failed channel login ends here without a server call.
        if (!result) {
            mBack.onLoginFinished(false, null);
            return;
        }
        // A missing key leaves the id or token empty rather than null, and the empty value is
        // still sent to the server.
        String openid = "";
        String third_token = "";

        if (jsonObject.has(KEY_OPEN_ID)) {
            openid = jsonObject.opt(KEY_OPEN_ID).toString();
        }
        if (jsonObject.has(KEY_TOKEN)) {
            third_token = jsonObject.opt(KEY_TOKEN).toString();
        }
        // For any platform name other than leidian the login mode stays null and is passed on as
        // is.
        LoginMode loginMode = null;
        if (mImpl.getPlatformName().equals("leidian")) {
            loginMode = LoginMode.leidian;
        }

        final LoginMode mode = loginMode;
        ApiClient.getInstance().loginOnThird(loginMode, openid, third_token, new ApiCallBack() {
            @Override
            public void onFinish(String response) {
                FLogger.d("第三方登录：" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    // Any non-zero code counts as failure, and the server's msg is shown as a
                    // toast.
                    if (result.optInt("code") != 0) {
                        Utils.ToastUtil.show(mActivity, result.optString("msg"));
                        mBack.onLoginFinished(false, null);
                        return;
                    }

                    // data is read as a string. For {"code":0,"data":{"d":"...","ts":"..."}} the
                    // whole response is decrypted, while for {"code":0,"data":{"user_id":"42"}}
                    // the data text is parsed directly. A missing or non-object data throws
                    // JSONException, which the catch reports as a failed login.
                    String decryptResult = result.optString("data");
                    if (!TextUtils.isEmpty(new JSONObject(decryptResult).optString("d"))) {
                        decryptResult = decryptResponseResult(response);
                    }
                    // the SDK's own screens (account bind) read the session
                    ApiClient.getInstance().saveDataInDB(mode, "", "", decryptResult);
                    JSONObject dataObject = new JSONObject(decryptResult);
                    // The shared AldUserData is filled in before the game callback, so pay and
                    // getOrderId can read the user id afterwards; absent fields become empty
                    // strings.
                    AldUserData userData = AldUserData.getInstance();
                    userData.setSign(dataObject.optString("sign"));
                    userData.setTimestamp(dataObject.optString("timestamp"));
                    userData.setUserId(dataObject.optString("user_id"));
                    userData.setUserName(dataObject.optString("user_name"));
                    userData.setOpenType(0);

                    mBack.onLoginFinished(true, userData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBack.onLoginFinished(false, null);
                }

            }
        });

    }

    @Override
    public void onLogout() {
        mBack.onLogout();
    }

    @Override
    public void onExit(boolean exitDialog) {

        mBack.onExit(exitDialog);
    }


    /**
     * Takes the whole server response, not just its data, and throws JSONException when data is
     * not an object.
     */
    public String decryptResponseResult(String result) throws JSONException {

        JSONObject response = new JSONObject(result);
        JSONObject data = response.getJSONObject("data");

        String p = data.optString("d");
        String ts = data.optString("ts");
        //解密流程开始，先对ts做一次md5，再取md5串拼接
        String tsMD5 = EncoderUtil.encodeByMD5(ts);
        // The MD5 text of ts is doubled before StrUtil.getEvenStr works on it, so the key depends
        // only on ts.
        String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
        //解密p参数
        String decryptResult = Encryption.decrypt(p, key);
        FLogger.d("decrypt result: " + decryptResult);
        return decryptResult;
    }

    @Override
    public void getOrderId(JSONObject jsonObject, OrderInfo orderInfo, ApiCallBack resultInfoCallBack) {

        // pay_type is optional in the JSON and passed as null when absent; the order is created
        // for the user id saved at login.
        ApiClient.getInstance().apiOrderCreate(AldUserData.getInstance().getUserId(), orderInfo, jsonObject.optString("pay_type", null), resultInfoCallBack);


    }

    @Override
    public void onPayFinish(boolean result, OrderInfo orderInfo) {

        // On failure the order is dropped and null is passed on.
        if (result) {
            mBack.onPayFinished(true, orderInfo);
        } else {
            mBack.onPayFinished(false, null);
        }
        // the AldPayCallback the game passed to pay hears the result too
        if (GameSdkImpl.getInstance().mPayCallback != null) {
            GameSdkImpl.getInstance().mPayCallback.payResult(result);
        }
    }


    @Override
    public void noticeOrder(JSONObject jsonObject) {
        // Null input is ignored.
        if (jsonObject == null) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });

        thread.start();
    }


    @Override
    public void noticeOrder(JSONObject jsonObject, final IPayNotifyBack back) {
        if (jsonObject == null) return;

    }

    @Override
    public void orderCreateWithPayType(OrderInfo orderInfo, String payType, ApiCallBack apiCallBack) {
        // Delegates order creation with the chosen pay type to GameSdkImpl.
        GameSdkImpl.getInstance().orderCreate(orderInfo, payType, apiCallBack);

    }

}

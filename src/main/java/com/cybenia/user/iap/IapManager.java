/*
 * Keeps pending purchases in local preferences and reports payments to the server. saveOrder
 * records an order, and queryOrder replays every stored record through the pay-notify API. The
 * Google Play and MyCard paths send their own notifies on a worker thread. All three routes end in
 * orderNotifyResult, which tells the game's channel callback and removes the stored record only
 * when the server answers code 0.
 */
package com.cybenia.user.iap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单相关
 */
public class IapManager {

    /**
     * 保存订单消息
     * @param key
     * @param p
     * @param timestamp
     */
    public static void saveOrder(Context context,String key,String p,String timestamp , String payType){
        // The record is a JSON object with fields p, ts and payType. If a put fails, whatever was
        // added before it is still saved under key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("p",p);
            jsonObject.put("ts",timestamp);
            jsonObject.put("payType",payType);
            FLogger.d("IapManager saveOrder() pay_type "+payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderSharePreferencesUtil.setString(context, key, jsonObject.toString());
    }

    /**
     * 删除订单消息
     * @param key
     */
    public static void deleteOrder(Context context ,String key){
        OrderSharePreferencesUtil.removeString(context, key);
    }

    /**
     * 查询订单
     * @param context
     */
    public static void queryOrder(Activity context){
        // Every entry in the order preferences is replayed. Each notify runs asynchronously, and
        // its callback deletes the entry under the same key on success.
        Map<String,String> map = OrderSharePreferencesUtil.getAllString(context);
        if(map !=null && map.size()>0){
            for (final String key : map.keySet()) {
                // A value that is not valid JSON, including the "" returned for an absent key,
                // throws here and is skipped. It stays stored and is tried again on the next call.
                String content = OrderSharePreferencesUtil.getString(context,key);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String p = jsonObject.optString("p");
                    String timestamp = jsonObject.optString("ts");
                    String pay_type = jsonObject.optString("payType");
                    FLogger.d("IapManager queryOrder() pay_type "+pay_type);
                    ApiClient.getInstance().apiPayNotify(p, timestamp ,pay_type, new ApiCallBack() {
                        @Override
                        public void onFinish(String info) {
                            orderNotifyResult(info,key);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * google play 支付处理
     * @param orderId
     * @param packageName
     * @param productId
     * @param token
     */
    public static  void apiCurrentGoogleNotify(final String orderId , final String packageName , final String productId , final String token){
        // The amount is looked up in shared settings by productId. If orderId or amount is null or
        // empty, the call ends with no report and no notify.
        final String amount =Utils.SpUtils.getStringValue(GameSdkImpl.getInstance().mActivity, productId);
        if(TextUtils.isEmpty(orderId) || orderId.equals("") || TextUtils.isEmpty(amount) || amount.equals("") ){
            return;
        }
        Logger.d("apiCurrentGoogleNotify()");
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // On the worker, the advert report with the amount goes out first and then the
                // server notify. The notify also sends the Google sign-in client id read from
                // config, which is "" when absent. Its callback passes orderId as the key to
                // delete.
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH,amount);
                ApiClient.getInstance().apiGooglePayNotify(orderId,packageName,productId,token,
                        Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mActivity, "google-signin-client_id", ""), amount, new ApiCallBack() {
                            @Override
                            public void onFinish(String info) {
                                orderNotifyResult(info,orderId);
                            }
                        });
            }
        });
    }

    /**
     *服务器通知 mycard 支付
     */
    public static  void apiCurrentMCNotify(final String orderId , final String payCode){
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The server reply for a MyCard payment is handled the same way, keyed by orderId.
                ApiClient.getInstance().apiMyCardPayNotify(orderId, payCode, new ApiCallBack() {
                    @Override
                    public void onFinish(String info) {
                        orderNotifyResult(info,orderId);
                    }
                });
            }
        });
    }

    /**
     * 下单成功 服务器成功后处理
     * @param info
     */
    public static void orderNotifyResult(String info , String key ) {
        // The game hears the server's answer; a notified order is no longer kept for replay.
        FLogger.d("orderNotifyResult:"+info);
        try {
            JSONObject json = new JSONObject(info);
            // optInt returns 0 when "code" is absent, so a reply without it counts as success. The
            // channel callback fires for both outcomes with the current order info, before the
            // early return.
            int code = json.optInt("code");
            AldUserSDK.getInstance().mChannelCallback.onPayFinish(code == 0, GameSdkImpl.getInstance().mOrderInfo);
            // A non-zero code keeps the record, so a later queryOrder can resend it.
            if(code != 0){
                return;
            }
            deleteOrder(GameSdkImpl.getInstance().mApplicationContext, key);
        } catch (JSONException e) {
            // A reply that cannot be parsed reaches neither the channel callback nor the delete,
            // so the record stays stored.
            FLogger.d("orderNotifyResult JSONException:"+e.getMessage());
            e.printStackTrace();
        }
    }

}

/*
 * Receives channel results and routes them toward the game: init, login, pay, logout and exit
 * outcomes, plus order creation and order notices. ChannelCallbackImpl implements it, and
 * ChannelApi calls it from its SDK listeners.
 */
package com.cybenia.common.distribute;

import android.os.Handler;

import com.cybenia.api.ApiCallBack;
import com.cybenia.sdk.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 外部渠道触发SDK的接口回调
 */
public interface IChannelCallback extends IOrderCreateDelay {

    void onInit(String appId, HashMap<String, String> initInfo);


    void onInitFinished(boolean isSuccess);

    /**
     * handler may be null; ChannelApi passes null.
     */
    void onLoginFinish(boolean isSuccess, JSONObject userInfo, Handler handler);


    void getOrderId(JSONObject jsonObject, OrderInfo orderInfo, ApiCallBack resultInfoCallBack);


    void onPayFinish(boolean isSuccess, OrderInfo orderInfo);

    void noticeOrder(JSONObject jsonObject);


    void noticeOrder(JSONObject jsonObject, IPayNotifyBack back);

    void onLogout();

    void onExit(boolean exitDialog);
}

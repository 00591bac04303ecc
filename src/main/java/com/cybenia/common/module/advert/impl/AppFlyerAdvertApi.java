/*
 * Forwards SDK and game lifecycle events to AppsFlyer. reportAdvertEvent first asks
 * isReportAdverEvent whether the event may be sent, then maps the enum value to an AppsFlyer event
 * name and payload and hands it to logEvent, which drops every event in debug mode.
 * APPLICATION_INIT is the setup path: it initialises AppsFlyerLib and starts it on a ThreadManager
 * thread once a customer id is known, so it is expected before the other events. Some once-only
 * rules rely on flags kept through Utils.SpUtils and keyed by enum names, so they persist across
 * calls.
 */
package com.cybenia.common.module.advert.impl;

import android.content.Context;

import com.cybenia.common.module.advert.AdvertSdkObserver;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.LPTempData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AppsFlyer 广告 SDK 上报API
 *
 */
public class AppFlyerAdvertApi implements AdvertSdkObserver {

    private String TAG = "aldAppFlyer";
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static AppFlyerAdvertApi advertImpl;
    private String customerId = "";
    private Context mContext;
    /**
     * Utils.SpUtils key whose stored int gates the SDK funnel events in isReportAdverEvent;
     * reporting them requires the stored value to be 0.
     */
    public final static String appsFlyerTag = "ald_sdk_first_open";

    ExecutorService executorService = Executors.newCachedThreadPool();

    private AppFlyerAdvertApi() {
    }

    /**
     * Lazily creates the one shared instance, so mContext and customerId are shared by every
     * caller.
     */
    public static AppFlyerAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new AppFlyerAdvertApi();
        }
        return advertImpl;
    }

    /**
     * Decides whether an event may be sent, in three tiers. Empty case blocks fall through, so
     * each group ends in the one return below it.
     */
    private boolean isReportAdverEvent(AdvertStatusEnum eventType) {
        switch (eventType) {
            // 以下事件特殊处理，不区分报备类型
            case APPLICATION_INIT: {

            }
            case SDK_INIT: {

            }
            case GAME_LOGIN_ROLE: {

            }
            case SDK_CREATE_ORDER: {

            }
            case SDK_PAY_FINISH: {

            }
            case SDK_LOGIN: {

            }
            case GAME_LOGOUT_ROLE: {
                return true;
            }
            // 以下事件仅在首次打开且尚未上报登录数据时上报
            case SDK_CLICK_REGISTER_BUTTON: {

            }
            case SDK_GOOGLE_LOGIN: {

            }
            case SDK_Guest_LOGIN: {

            }
            case SDK_FACEBOOK_LOGIN: {

            }
            case SDK_SELECT_REGISTER: {

            }
            case SDK_INITIALIZATION_START: {

            }
            case SDK_INITIALIZATION_COMPLETE: {

            }
            case SDK_POPUP_LOGIN: {

            }
            case SDK_OPEN_LOGIN: {

            }
            case SDK_SERVER_TO_LOGIN: {

            }
            case SDK_SUCCESSFUL_LOGIN: {

            }
            case SDK_LOGIN_PAGE: {

            }
            case SDK_SUCCESSFUL_REGISTER: {

            }
            case SDK_CLICK_LOGIN_BUTTON: {

            }
            case SDK_SEND_LOGIN_DATA: {
                int isFirst = Utils.SpUtils.getIntValue(GameSdkImpl.getInstance().mApplicationContext, appsFlyerTag);
                return isFirst == 0 && !Utils.SpUtils.getBooleanValue(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_SEND_LOGIN_DATA.name());
            }
            // Any other event leaves the switch and is filtered by the server-supplied reportType.
            default: {

            }
        }

        // With no init result yet, the event is let through.
        if (ApiSpace.getInstance().initResultInfo == null) {
            return true;
        }

        // reportType "0" means every occurrence is sent; any other value makes each event name
        // once-only.
        if (ApiSpace.getInstance().initResultInfo.reportType.equals("0")) {
            return true;
        }
        // Once-only check keyed by the enum name. With reportType "1", the first GAME_CREATE_ROLE
        // returns true and stores the flag, and every later one returns false.
        if (Utils.SpUtils.getBooleanValue(mContext, eventType.name())) {
            return false;
        }
        Utils.SpUtils.setBooleanValue(mContext, eventType.name(), true);
        return true;
    }

    @Override
    public void reportAdvertEvent(final Context context, final AdvertStatusEnum eventType, final Object data) {
        if (!isReportAdverEvent(eventType)) {
            return;
        }
        // Stored before the switch because the APPLICATION_INIT background task reads mContext
        // later rather than the context parameter.
        mContext = context;
        // Payload sent by the chosen case; most cases send it empty.
        final Map<String, Object> eventValues = new HashMap<>();

        switch (eventType) {
            /**===================网关========================================**/
            case SDK_CREATE_ORDER: {
                //sdk创建订单
                logEvent(context, "initiated_checkout", eventValues);
                break;
            }
            case SDK_PAY_FINISH: {
                // The amount comes from data.toString() and is sent as a string, so data 9.99
                // becomes af_revenue "9.99" with currency USD.
                String price = data.toString();
                eventValues.put("af_revenue", "" + price);
                eventValues.put("af_currency", "USD");
                eventValues.put("af_pay", "ald");
                logEvent(context.getApplicationContext(), "af_purchase", eventValues);
                FLogger.d("af上报充值" + eventValues.toString() + "");
                break;
            }
            case APPLICATION_INIT: {
                //第一打开app
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        // requireNonNull throws if the conversion data has no af_status entry,
                        // which skips the loop below.
                        if (Objects.requireNonNull(conversionData.get("af_status")).toString().equals("Organic")) {
                            FLogger.d("AppsFlyerConversionListener Organic");
                        } else {
                            FLogger.d("AppsFlyerConversionListener Non-Organic");
                        }
                        for (String attrName : conversionData.keySet()) {
                            FLogger.d("AppsFlyerConversionListener Success attribute: " + attrName + " = " + conversionData.get(attrName));
                            // The cast expects a Boolean value. A first launch reports first_open
                            // with the empty eventValues map captured from this call.
                            if (attrName.equals("is_first_launch") && (Boolean) conversionData.get(attrName)) {
                                logEvent(context, "first_open", eventValues);
                                FLogger.d("AF first_open");
                            }
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        FLogger.d("AppsFlyerConversionListener error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        for (String attrName : attributionData.keySet()) {
                            FLogger.d("AppsFlyerConversionListener attribute: " + attrName + " = " + attributionData.get(attrName));
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        FLogger.d("AppsFlyerConversionListener Failure onAttributionFailure : " + errorMessage);
                    }
                };
                // Makes AppsFlyer hold its launch until a customer user id is set. That id is
                // supplied by setCustomerIdAndLogSession in the background task below.
                AppsFlyerLib.getInstance().waitForCustomerUserId(true);
                // The dev key is read from config under APPSFLYER_KEY with "" as the fallback, and
                // the same lookup is repeated for start.
                AppsFlyerLib.getInstance().init(Utils.ConfigUtil.readConfigFromFile(mContext, "APPSFLYER_KEY", ""), conversionListener, context);
                boolean isdebug = false;
                // Debug logging stays off unless the init result exists and asks for it.
                if (ApiSpace.getInstance() != null && ApiSpace.getInstance().initResultInfo != null) {
                    isdebug = ApiSpace.getInstance().initResultInfo.logDebug;
                }
                AppsFlyerLib.getInstance().setDebugLog(isdebug);
                // The customer id lookup and start run off the calling thread. start is called
                // first, then setting the customer id lets the held session be logged.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        customerId = DeviceUtils.getCustomerId(mContext.getApplicationContext());
                        FLogger.d("AF reportAdvertEvent active customerId = " + customerId);
                        AppsFlyerLib.getInstance().start(mContext, Utils.ConfigUtil.readConfigFromFile(mContext, "APPSFLYER_KEY", ""), new AppsFlyerRequestListener() {
                            @Override
                            public void onSuccess() {
                                FLogger.d("AppsFlyer:start --> onSuccess");
                            }

                            @Override
                            public void onError(int code, String message) {
                                FLogger.d("AppsFlyer:start --> onError:code:" + code + "  msg:" + message);
                            }
                        });
                        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(customerId, mContext);
                    }
                });
                break;
            }
            case GAME_LOGIN_ROLE: {
                //上报用户登陆游戏
                logEvent(context, "loginRole", eventValues);
                break;
            }
            case GAME_LOGOUT_ROLE: {
                //用户登出游戏
                logEvent(context, "logoutRole", eventValues);
                break;
            }
            case SDK_CLICK_REGISTER_BUTTON: {

                logEvent(context, "sdk confirm register", eventValues);

                break;
            }
            case SDK_GOOGLE_LOGIN: {

                logEvent(context, "sdk google", eventValues);

                break;
            }
            case SDK_Guest_LOGIN: {

                logEvent(context, "sdk tourist", eventValues);

                break;
            }
            case SDK_FACEBOOK_LOGIN: {

                logEvent(context, "sdk fb", eventValues);

                break;
            }
            case SDK_SELECT_REGISTER: {

                logEvent(context, "im register", eventValues);

                break;
            }
            case SDK_INITIALIZATION_START: {
                logEvent(context, "sdk initialization start", eventValues);

                break;
            }
            case SDK_INITIALIZATION_COMPLETE: {

                logEvent(context, "sdk initialization complete", eventValues);

                break;
            }
            case SDK_POPUP_LOGIN: {

                logEvent(context, "sdk popup login", eventValues);

                break;
            }
            case SDK_OPEN_LOGIN: {

                logEvent(context, "sdk open login", eventValues);

                break;
            }
            case SDK_SERVER_TO_LOGIN: {

                logEvent(context, "sdk server to login", eventValues);

                break;
            }
            case SDK_SUCCESSFUL_LOGIN: {

                logEvent(context, "sdk successful login", eventValues);

                break;
            }
            case SDK_LOGIN_PAGE: {

                logEvent(context, "sdk login page", eventValues);
                break;
            }
            case SDK_SUCCESSFUL_REGISTER: {

                logEvent(context, "sdk successful register", eventValues);

                break;
            }
            case SDK_CLICK_LOGIN_BUTTON: {

                logEvent(context, "sdk click login button", eventValues);

                break;
            }
            //上报用户的登陆游戏角色数据
            case SDK_SEND_LOGIN_DATA: {
                Utils.SpUtils.setBooleanValue(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_SEND_LOGIN_DATA.name(), true);
                logEvent(context, "sdk send login data", eventValues);
                break;
            }
            case GAME_CREATE_ROLE: {
                //上报用户创建游戏角色
                logEvent(context, "createdRole", eventValues);
                break;
            }
            case SDK_REGISTER: {
                //上报用户注册成功
                logEvent(context, "registration", eventValues);
                FLogger.d("AppsFlyer设置SDk注册");
                break;
            }
            // Events that pass the filter but have no case here, such as GAME_UPDATE_LEVEL, send
            // nothing.
            default: {
                break;
            }
        }
    }

    /**
     * Single exit to AppsFlyer for both reporting paths. When LPTempData reports debug mode, the
     * event is only written to the log. Results are reported asynchronously to the listener and
     * are only logged.
     */
    private void logEvent(Context context, String eventName, Map eventValues) {
        if (LPTempData.getInstance().isDebug) {
            FLogger.d("AppsFlyerRequestListener:" + eventName + " --> Error：debug状态不上报事件");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                FLogger.d("AppsFlyerRequestListener:" + eventName + " --> onSuccess");
            }

            @Override
            public void onError(int code, String message) {
                FLogger.d("AppsFlyerRequestListener:" + eventName + " --> onError:code:" + code + "  msg:" + message);
            }
        });
    }


    @Override
    public void reportTrackEvent(Context context, String key, String value) {
        //上报除固定事件以外的其他事件统计
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(key, value);
        logEvent(context, key, eventValue);
    }

    private int getTime(long currenttime, long registtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        long elapsed = currenttime - registtime;
        return Integer.parseInt(formatter.format(new Date(elapsed)));
    }


}

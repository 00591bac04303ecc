/*
 * Forwards a small set of game events to Firebase Analytics, mapping them to its standard sign-up,
 * login, level-up and purchase events. The FirebaseAnalytics instance is created only when
 * SDK_INIT is reported, and the other mapped cases use it without a null check, so SDK_INIT must
 * arrive first. reportTrackEvent sends free-form events and silently drops them until that
 * instance exists.
 */
package com.cybenia.common.module.advert.impl;

import android.content.Context;
import android.os.Bundle;

import com.cybenia.common.module.advert.AdvertSdkObserver;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.futils.FLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * firebase广告 SDK 上报API
 */
public class FireBaseAdvertApi implements AdvertSdkObserver {

    private String TAG = "FireBase";
    private static FireBaseAdvertApi advertImpl;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    ExecutorService executorService = Executors.newCachedThreadPool();

    private FireBaseAdvertApi() {
    }

    /**
     * Lazily creates the one shared instance, so the analytics handle set by SDK_INIT is seen by
     * later calls.
     */
    public static FireBaseAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new FireBaseAdvertApi();
        }
        return advertImpl;
    }

    @Override
    public void reportAdvertEvent(final Context context, final AdvertStatusEnum eventType, final Object data) {
        mContext = context;

        // A fresh, empty Bundle is used per call; only the purchase case fills it.
        Bundle bundle = new Bundle();

        switch (eventType) {
            case SDK_INIT:
                //初始化，注册点
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                FLogger.d(TAG + "设置SDk初始化");
                break;
            case GAME_CREATE_ROLE:
                //注册
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                break;
            case GAME_LOGIN_ROLE:
                //登入，进入游戏
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                break;
            case GAME_UPDATE_LEVEL:
                //升级
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
                break;
            case SDK_PAY_FINISH: {
                //上报充值
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(data.toString()));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
                FLogger.d(TAG + " 上报充值:" + data.toString());
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void reportTrackEvent(Context context, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(key, bundle);
        }
    }


}

/*
 * Lazily created facade over a single AdvertSdkObserverImpl. Registration, removal and event
 * reporting all delegate to it, and one overload fills in the SDK's stored application context.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.sdk.GameSdkImpl;

public class AdvertSdkObserverApi {

    private AdvertSdkObserverImpl impl;

    public static AdvertSdkObserverApi getInstance() {
        if (instance == null)
            instance = new AdvertSdkObserverApi();
        return instance;
    }

    /**
     * Building the impl reads the advert switch from config using GameSdkImpl's
     * mApplicationContext, so that context must be set before the first getInstance call.
     */
    private AdvertSdkObserverApi() {
        impl = new AdvertSdkObserverImpl();
    }

    private static AdvertSdkObserverApi instance;


    public void registerAdvert(AdvertSdkObserver observer) {
        impl.registerAdvert(observer);
    }

    public void removeAdvert(AdvertSdkObserver observer) {
        impl.removeAdvert(observer);
    }

    public void notifyAdvertReport(Context context, AdvertStatusEnum status, Object data) {
        impl.notifyAdvertReport(context, status, data);
    }

    /**
     * Reports with GameSdkImpl's stored application context instead of a caller-supplied one.
     */
    public void notifyAdvertReport(AdvertStatusEnum status, Object data) {
        impl.notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, status, data);
    }

    public void trackEvent(Context context, String event, String data) {
        impl.trackEvent(context,event, data);
    }
}

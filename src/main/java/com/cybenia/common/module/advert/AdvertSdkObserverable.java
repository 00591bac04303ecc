/*
 * Contract for a registry that adds and removes AdvertSdkObserver listeners and broadcasts advert
 * status or tracking events to all of them.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;

public interface AdvertSdkObserverable {

    /**
     * 注册监听
     */
    void registerAdvert(AdvertSdkObserver observer);

    /**
     * 移除已经注册的监听
     */
    void removeAdvert(AdvertSdkObserver observer);

    /**
     * 直接通知所有监听者 上报事件
     */
    void notifyAdvertReport(Context context, AdvertStatusEnum status,Object extended);

    /**
     * AdvertSdkObserverImpl passes the event name and data to each listener's reportTrackEvent.
     */
    void trackEvent(Context context, String event,String data);

}

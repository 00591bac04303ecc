/*
 * Keeps a list of AdvertSdkObserver listeners and passes each advert status or tracking event to
 * all of them in registration order. The constructor reads the ADVERT_REPORT_SWITCH setting. Only
 * when it equals "true" does it pre-register the Firebase and AppsFlyer reporters, so otherwise
 * events reach only listeners added later.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.module.advert.impl.AppFlyerAdvertApi;
import com.cybenia.common.module.advert.impl.FireBaseAdvertApi;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.GameSdkImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvertSdkObserverImpl implements AdvertSdkObserverable {
    private List<AdvertSdkObserver> mListAdvert;

    private static boolean isAdvertPackage = false;


    public AdvertSdkObserverImpl() {
        mListAdvert = new ArrayList<>();
        isAdvertPackage = true;
        // 配置中打开广告上报开关时注册 Firebase 与 AppsFlyer 上报
        String advertOpen = Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext, "ADVERT_REPORT_SWITCH", "false");
        // The match is exact and case-sensitive; "True" or "1" leaves the list empty.
        if (advertOpen.equals("true") ) {
            registerAdvert(FireBaseAdvertApi.getInstance());
            registerAdvert(AppFlyerAdvertApi.getInstance());
        }
    }


    /**
     * 注册监听
     */
    @Override
    public void registerAdvert(AdvertSdkObserver observer) {
        if (observer != null) {
            // Duplicates are not checked, so an observer registered twice receives every event
            // twice.
            mListAdvert.add(observer);
        }
    }

    /**
     * 移除已经注册的监听
     */
    @Override
    public void removeAdvert(AdvertSdkObserver observer) {
        //列表包含该监听
        if (!mListAdvert.isEmpty()) {
            // List.remove drops only the first matching entry, and an unregistered observer leaves
            // the list unchanged.
            mListAdvert.remove(observer);
        }

    }

    /**
     * 上报事件
     */
    @Override
    public void notifyAdvertReport(Context context, AdvertStatusEnum status, Object data) {
        if (!mListAdvert.isEmpty()) {//如果注册有监听者 通知其进行事件处理
            // Listeners must not register or remove observers during dispatch, because the
            // ArrayList iterator would then throw ConcurrentModificationException.
            Iterator<AdvertSdkObserver> iterator = mListAdvert.iterator();
            while (iterator.hasNext()) {
                AdvertSdkObserver ob = iterator.next();
                ob.reportAdvertEvent(context, status, data);
            }
        }
    }


    @Override
    public void trackEvent(Context context, String event, String data) {
        // The event is logged even when no listener is registered.
        FLogger.d("额外上报事件："+ event);

        if (!mListAdvert.isEmpty()) {//如果注册有监听者 通知其进行事件处理
            Iterator<AdvertSdkObserver> iterator = mListAdvert.iterator();
            while (iterator.hasNext()) {
                AdvertSdkObserver ob = iterator.next();

                ob.reportTrackEvent(context, event, data);
            }
        }
    }
}

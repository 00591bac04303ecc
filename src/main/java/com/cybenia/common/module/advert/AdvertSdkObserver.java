package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;

public interface AdvertSdkObserver {
    /**
     * 上报事件统一处理
     * @param context 应用上下文
     * @param status  事件类型 打点的事件
     * @param extended 事件扩展数据
     */
    void reportAdvertEvent(Context context, AdvertStatusEnum status,Object extended);
    /**
     * Free-form event path, taking an event name and string data rather than an enum status.
     */
    void reportTrackEvent(Context context, String event,String data);
}

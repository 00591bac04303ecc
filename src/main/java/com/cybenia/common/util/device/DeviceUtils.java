/*
 * Gets the device's advertising id and caches it in preferences under GOOGLEID_KEY, which
 * ApiClient sends as device_id. googleAdvertisingIdInit starts the lookup on a new thread only
 * when nothing is cached yet, and getCustomerId returns the cached value or does the lookup on the
 * calling thread. A failed lookup returns an empty string and leaves the preference unchanged.
 */
package com.cybenia.common.util.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.ld.sdk.account.utils.GoogleAdvertisingId;

public class DeviceUtils {
    /**
     * 保存 Google 广告 id 的键（与 LD SDK 的设备 id 同名）
     */
    public static final String GOOGLEID_KEY = "googleId";

    /**
     * 在子线程获取 Google 广告 id 并保存，初始化等待其结果
     */
    public static void googleAdvertisingIdInit(final Context context) {
        // An id that is already cached means no new thread is started.
        if (!TextUtils.isEmpty(Utils.SpUtils.getStringValue(context, GOOGLEID_KEY))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGoogleAdvertisingId(context);
            }
        }).start();
    }

    /**
     * 广告上报的用户 id：Google 广告 id（须在子线程调用）
     */
    public static String getCustomerId(Context context) {
        String id = Utils.SpUtils.getStringValue(context, GOOGLEID_KEY);
        if (TextUtils.isEmpty(id)) {
            id = getGoogleAdvertisingId(context);
        }
        return id;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    private static String getGoogleAdvertisingId(Context context) {
        try {
            // A blocking call, which is why init runs it off the caller's thread.
            String id = GoogleAdvertisingId.getGoogleAdvertisingIdInfo(context).getId();
            Utils.SpUtils.setStringValue(context, GOOGLEID_KEY, id);
            return id;
        } catch (Exception e) {
            FLogger.d("google advertising id: " + e);
        }
        return "";
    }
}

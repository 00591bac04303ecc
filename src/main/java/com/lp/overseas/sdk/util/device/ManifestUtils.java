/*
 * Reads the game's configuration values: app id and channel id come from manifest meta-data
 * through the inherited getMetaData.
 */
package com.lp.overseas.sdk.util.device;

import android.content.Context;

import com.cybenia.common.util.Utils;

/**
 * 游戏配置：LD 的 appId、channelId 取自 manifest meta-data，游戏 id 取自 SDK 配置
 */
public class ManifestUtils extends com.cybenia.common.util.device.ManifestUtils {

    public static String getAppId(Context context) {
        return getMetaData(context, "appId");
    }

    /**
     * Unlike the other two getters, this one reads the SDK config, so editing the manifest does
     * not change it.
     */
    public static String getGameId(Context context) {
        return Utils.ConfigUtil.getGameId(context);
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "channelId");
    }
}

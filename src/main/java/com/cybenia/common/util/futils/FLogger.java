/*
 * Writes debug logs only after setSwitch(true), since logging starts off; d(String) uses
 * Global.OUT_TAG as the tag.
 */
package com.cybenia.common.util.futils;

import android.util.Log;

/**
 * SDK 日志，开关由配置 SDK_LOG_SWITCH 决定
 */
public class FLogger {
    private static boolean isLog = false;

    public static void setSwitch(boolean isOpen) {
        isLog = isOpen;
    }

    public static void d(String msg) {
        d(Global.OUT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }
}

/*
 * Writes debug lines under one fixed log tag. The two-argument form puts its tag at the front of
 * the message instead.
 */
package com.ld.sdk.account.utils;

import android.util.Log;

/**
 * Debug log of the LD SDK.
 */
public class Logger {
    private static final String TAG = "LdSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}

/*
 * Shows toast messages by passing the context, text and optional duration straight to the
 * inherited show methods of Utils.ToastUtil.
 */
package com.lp.overseas.sdk.util;

import android.content.Context;

import com.cybenia.common.util.Utils;

/**
 * Toast 提示，同 Utils.ToastUtil
 */
public class ToastManage extends Utils.ToastUtil {

    public static void ToastMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void ToastMessage(Context context, String msg, int duration) {
        show(context, msg, duration);
    }
}

/*
 * Forwards a toast message to LdToastUitl, which skips a null context or an empty message.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

import com.ld.sdk.common.util.LdToastUitl;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        LdToastUitl.ToastMessage(context, message);
    }
}

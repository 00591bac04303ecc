/*
 * Shows a short toast. A null context, or a null or empty message, shows nothing.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class LdToastUitl {

    public static void ToastMessage(Context context, String message) {
        // A message of only spaces is not empty here and is still shown.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

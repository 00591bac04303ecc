/*
 * Closes a WebLoginDialog on the back key, first reporting a failed login with empty strings when
 * a callback is set.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WebLoginBackKeyListener implements DialogInterface.OnKeyListener {
    final WebLoginDialog dialog;
    WebLoginBackKeyListener(WebLoginDialog webLoginDialog) {
        dialog = webLoginDialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the release of a non-repeated back press acts, so one press fires once; its down
        // event and every other key return false and keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            if (dialog.loginCallback != null) {
                dialog.loginCallback.callback(false, "", "");
            }
            dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
}

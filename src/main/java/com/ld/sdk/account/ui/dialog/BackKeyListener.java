package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key, so a BaseDialog is closed only through its own buttons.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialog dialog;

    BackKeyListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Returning true marks back as handled; every other key keeps its default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

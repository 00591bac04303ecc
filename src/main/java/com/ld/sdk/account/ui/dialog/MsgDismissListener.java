/*
 * Dismiss listener that passes the MsgDialog's isSuccess flag to the toggle callback when its
 * window closes.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class MsgDismissListener implements DialogInterface.OnDismissListener {
    final MsgDialog dialog;
    final ToggleListener callback;
    MsgDismissListener(MsgDialog dialog, ToggleListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null callback is allowed and simply gets no notification.
        if (callback != null) {
            callback.onToggle(this.dialog.isSuccess);
        }
    }

}

/*
 * Dismiss listener for a HintDialog that cancels the pending hide task on the layout, so the
 * delayed timeout can't run after the dialog closes.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.widget.LinearLayout;

class HintDismissListener implements DialogInterface.OnDismissListener {
    final HintDialog dialog;
    final LinearLayout layout;
    final Runnable hideTask;

    HintDismissListener(HintDialog dialog, LinearLayout layout, Runnable hideTask) {
        this.dialog = dialog;
        this.layout = layout;
        this.hideTask = hideTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // removeCallbacks matches by instance, so hideTask must be the same Runnable object that
        // was posted.
        layout.removeCallbacks(hideTask);
    }
}

/*
 * Positive-button handler for TipsConfirmDialog. It answers the ConfirmCallback with true and then
 * dismisses; NegativeClickListener does the same with false.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final TipsConfirmDialog dialog;
    final TipsConfirmDialog.ConfirmCallback callback;

    PositiveClickListener(TipsConfirmDialog dialog, TipsConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View view) {
        this.callback.callback(true);
        this.dialog.dismiss();
    }
}

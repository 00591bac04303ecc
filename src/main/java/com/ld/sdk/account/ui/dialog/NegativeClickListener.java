/*
 * Negative-button handler for TipsConfirmDialog. It answers the ConfirmCallback with false and
 * then dismisses; PositiveClickListener does the same with true.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final TipsConfirmDialog dialog;
    final TipsConfirmDialog.ConfirmCallback callback;

    NegativeClickListener(TipsConfirmDialog dialog, TipsConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View view) {
        this.callback.callback(false);
        this.dialog.dismiss();
    }
}

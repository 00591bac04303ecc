/*
 * Cancel-button handler that reports payCancel to the game's payCallback first, then dismisses
 * GamePayDialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class PayCancelClickListener implements View.OnClickListener {
    final GamePayDialog dialog;

    PayCancelClickListener(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

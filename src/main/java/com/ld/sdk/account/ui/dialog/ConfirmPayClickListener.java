/*
 * Click handler that passes a tap on its view to GamePayDialog.confirmPay and keeps no state of
 * its own.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ConfirmPayClickListener implements View.OnClickListener {
    final GamePayDialog dialog;

    ConfirmPayClickListener(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.confirmPay();
    }
}

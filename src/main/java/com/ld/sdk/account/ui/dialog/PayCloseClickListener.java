/*
 * Close-icon listener that tells the pay dialog's handler the payment is closed, then dismisses
 * the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {
    final PayDialog payDialog;
    PayCloseClickListener(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(View view) {
        payDialog.payHandler.closePay();
        payDialog.dismiss();
    }
}

package com.ld.sdk.account.ui.dialog;

/**
 * Treats any close request from PayDialog as a user cancel.
 */
class ClosePayHandler implements PayDialog.ClosePayListener {
    ClosePayHandler(PayDialog2 outer) {
        dialog = outer;
    }

    final PayDialog2 dialog;

    public void closePay() {
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

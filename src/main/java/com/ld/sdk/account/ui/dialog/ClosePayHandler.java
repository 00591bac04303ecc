/*
 * When PayDialog reports a close, tells the game's payCallback the payment was cancelled, then
 * dismisses GamePayDialog.
 */
package com.ld.sdk.account.ui.dialog;

class ClosePayHandler implements PayDialog.ClosePayListener {
    ClosePayHandler(GamePayDialog outer) {
        dialog = outer;
    }

    final GamePayDialog dialog;

    public void closePay() {
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

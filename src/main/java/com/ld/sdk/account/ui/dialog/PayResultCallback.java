/*
 * Passes results from the payment page on to the game's payCallback and dismisses GamePayDialog in
 * all three cases. Success reports the current user id, the dialog's orderId and extendInfo.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.PayCallback;

class PayResultCallback implements PayCallback {
    final GamePayDialog dialog;

    PayResultCallback(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void paySuccess(String payType, String payAmount, String extendInfo) {
        dialog.payCallback.paySuccess(LdAccountMgr.getInstance().getUserId(), dialog.orderId, extendInfo);
        dialog.dismiss();
    }

    public void payFail(String message) {
        dialog.payCallback.payFail(message);
        dialog.dismiss();
    }

    public void payCancel() {
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

/*
 * Action for the pay-failure dialog: when the user acts on it, the same message shown in the
 * dialog is reported through payFail.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.BaseDialog;

final class PayFailCallback implements BaseDialog.ActionCallback {
    final String reason;
    final PayCallback payCallback;
    PayFailCallback(PayCallback payCallback, String reason) {
        this.payCallback = payCallback;
        this.reason = reason;
    }

    public void onAction() {
        payCallback.payFail(reason);
    }
}

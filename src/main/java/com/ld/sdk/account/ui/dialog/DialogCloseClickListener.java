/*
 * Close-button handler for RechargeHintDialog. A tap only dismisses the dialog and sends nothing
 * back to the caller.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final RechargeHintDialog dialog;

    DialogCloseClickListener(RechargeHintDialog rechargeHintDialog) {
        this.dialog = rechargeHintDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Cancel handler that asks UserAccountMgr to create its pop window with the value 20000. It then
 * reports payCancel and dismisses GamePayDialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.UserAccountMgr;

class PayCancelPopClickListener implements View.OnClickListener {
    final GamePayDialog dialog;

    PayCancelPopClickListener(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        UserAccountMgr.getInstance().createPopWindow(20000);
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Dismiss button that reports a cancel to the caller before closing.
 */
class DismissPayClickListener implements View.OnClickListener {
    final GamePayDialog dialog;

    DismissPayClickListener(GamePayDialog payDialog2) {
        this.dialog = payDialog2;
    }

    public void onClick(View view) {
        dialog.payCallback.payCancel();
        dialog.dismiss();
    }
}

package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Back button on the country/area view; returns to the pay layout without changing the selection.
 */
class ReturnClickListener implements View.OnClickListener {
    final PayDialog2 dialog;

    ReturnClickListener(PayDialog2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.showPayLayout();
    }
}

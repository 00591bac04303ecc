/*
 * Back-button handler that returns GamePayDialog to its pay layout by calling showPayLayout, for
 * example from the area list.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final GamePayDialog dialog;

    ReturnClickListener(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.showPayLayout();
    }
}

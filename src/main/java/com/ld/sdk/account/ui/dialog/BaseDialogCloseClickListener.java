/*
 * Click listener that dismisses the BaseDialog given to its constructor, whatever view was
 * clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class BaseDialogCloseClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogCloseClickListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}

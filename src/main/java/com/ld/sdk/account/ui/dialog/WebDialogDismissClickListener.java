/*
 * Click listener that dismisses the WebDialog it was built with, whichever view it is set on.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class WebDialogDismissClickListener implements View.OnClickListener {
    final WebDialog dialog;

    WebDialogDismissClickListener(WebDialog webDialog) {
        dialog = webDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

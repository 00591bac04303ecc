/*
 * Click listener that dismisses the InstallHintDialog it holds, used for that dialog's close icon.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final InstallHintDialog dialog;
    DismissClickListener(InstallHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final BaseDialog dialog;

    CloseClickListener2(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}

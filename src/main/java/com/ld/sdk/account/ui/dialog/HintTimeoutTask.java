/*
 * Delayed task that shows a resource-string toast and hides the given layout, but only while its
 * HintDialog is still showing.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

class HintTimeoutTask implements Runnable {
    final HintDialog dialog;
    final LinearLayout layout;

    HintTimeoutTask(HintDialog dialog, LinearLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void run() {
        // The task can fire after the dialog has closed, and this check skips the toast in that
        // case.
        if (!dialog.isShowing()) return;
        LdToastUitl.ToastMessage(dialog.getContext(),
                ResIdManger.getResString(dialog.getContext(), "ld_not_found_order_success_text"));
        layout.setVisibility(View.GONE);
    }
}

package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

class HintShowClickListener implements View.OnClickListener {
    final HintDialog dialog;
    final LinearLayout layout;
    final Runnable hideTask;

    HintShowClickListener(HintDialog dialog, LinearLayout layout, Runnable hideTask) {
        this.dialog = dialog;
        this.layout = layout;
        this.hideTask = hideTask;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces the pending hide task, so it runs once, five seconds after the last
        // click.
        layout.setVisibility(View.VISIBLE);
        layout.removeCallbacks(hideTask);
        layout.postDelayed(hideTask, 5000);
    }
}

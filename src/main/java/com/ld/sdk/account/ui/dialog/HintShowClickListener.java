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
        // Each click queues another hide task, so rapid clicks can produce more than one toast
        // five seconds later.
        layout.setVisibility(View.VISIBLE);
        layout.postDelayed(hideTask, 5000);
    }
}

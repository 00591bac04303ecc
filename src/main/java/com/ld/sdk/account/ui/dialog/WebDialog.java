/*
 * Inflates a layout with a web container and a close button, then shows itself straight away. The
 * web view is loaded a moment later.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResIdManger;

/**
 * A web page in a dialog, with a close button. Shows itself when built.
 */
public class WebDialog extends Dialog {
    public WebDialog(Context context, String url) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        View layout = ResIdManger.getResLayout(context, "ld_web_dialog_layout", null);
        LinearLayout webLayout = (LinearLayout) ResIdManger.getResViewId(context, "web_layout", layout);
        ResIdManger.getResViewId(context, "dialog_close", layout).setOnClickListener(new WebDialogDismissClickListener(this));
        setContentView(layout);
        // The loader is posted 100 ms after construction, so it runs on the UI thread after show()
        // has returned.
        webLayout.postDelayed(new InlineWebViewLoader(this, context, url, webLayout), 100L);
        show();
    }
}

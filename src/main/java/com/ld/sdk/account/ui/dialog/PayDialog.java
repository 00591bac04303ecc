package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ld.sdk.common.util.ResIdManger;

/**
 * In-app pay page: the pay URL in a full-screen WebView. The close button, or back twice within
 * two seconds, closes it and tells payHandler. Shows itself when built.
 */
public class PayDialog extends Dialog {
    ClosePayListener payHandler;
    /**
     * Time of the last back press, for the two-second double-back rule.
     */
    long lastBackPressTime;
    private final Activity activity;

    public PayDialog(Activity activity, String url, ClosePayListener payHandler) {
        super(activity, ResIdManger.getResId(activity, "style", "KKKDialog"));
        this.activity = activity;
        this.payHandler = payHandler;
        View layout = ResIdManger.getResLayout(activity, "ld_pay_web_layout", null);
        FrameLayout webLayout = (FrameLayout) ResIdManger.getResViewId(activity, "pay_web_layout", layout);
        webLayout.addView(new PayWebPage(this, url));
        ResIdManger.getResViewId(activity, "pay_close_btn", layout).setOnClickListener(new PayCloseClickListener(this));
        setOnKeyListener(new PayKeyListener(this));
        // Back alone must not close the page: PayKeyListener closes it on the second press.
        setCancelable(false);
        setContentView(layout);
        // Set after setContentView, so the pay page's window fills the screen both ways.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Shown last, once the content and size are in place.
        show();
    }

    /**
     * Hands a non-web link of the pay page (a wallet or bank app) to the activity that handles it.
     */
    void doStartActivity(String url) {
        try {
            // No NEW_TASK flag is needed, since an Activity starts it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClosePayListener {
        void closePay();
    }
}

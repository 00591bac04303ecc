package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

/**
 * Shown while the order is paid in the browser: the order and amount, a "paid" button that shows
 * a checking view for five seconds, and the caller's button. Shows itself when built.
 */
public class HintDialog extends Dialog {
    public HintDialog(Context context, String orderId, String amountHint, String title, View.OnClickListener listener) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        View layout = ResIdManger.getResLayout(context, "ld_pay_hint_dialog_layout", null);
        ((TextView) ResIdManger.getResViewId(context, "title_tv", layout)).setText(title);
        ((TextView) ResIdManger.getResViewId(context, "order_id_tv", layout)).setText(orderId);
        ((TextView) ResIdManger.getResViewId(context, "amount_tv", layout)).setText(amountHint);
        LinearLayout checkingLayout = (LinearLayout) ResIdManger.getResViewId(context, "checking_layout", layout);
        // One task instance is given to both listeners, so each refers to the same pending hide.
        Runnable hideTask = new HintTimeoutTask(this, checkingLayout);
        ResIdManger.getResViewId(context, "pay_finish_btn", layout).setOnClickListener(new HintShowClickListener(this, checkingLayout, hideTask));
        // The caller's listener is set as is; closing this dialog is left to it.
        ResIdManger.getResViewId(context, "pay_cancel_btn", layout).setOnClickListener(listener);
        setOnDismissListener(new HintDismissListener(this, checkingLayout, hideTask));
        // Back presses and outside taps do not close it; only the buttons' listeners can.
        setCancelable(false);
        setContentView(layout);
        // The constructor shows the dialog; callers keep the instance only to dismiss it.
        show();
    }
}

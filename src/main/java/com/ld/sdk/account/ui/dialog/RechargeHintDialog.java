/*
 * Dialog filled from string resources, with a recharge button wired to the caller's listener and a
 * close button that only dismisses. It builds and shows itself inside the constructor, so callers
 * get a visible dialog without calling show.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

public class RechargeHintDialog extends Dialog {
    public RechargeHintDialog(Context context, View.OnClickListener listener) {
        // The theme is looked up by name at runtime through ResIdManger.
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        View layout = ResIdManger.getResLayout(context, "ld_install_hint_dialog_layout", null);
        TextView hintTv = (TextView) ResIdManger.getResViewId(context, "hint_content_tv", layout);
        TextView titleTv = (TextView) ResIdManger.getResViewId(context, "title_tv", layout);
        titleTv.setText(ResIdManger.getResString(context, "ld_bit_balance_text"));
        hintTv.setText(ResIdManger.getResString(context, "ld_bit_balance_hint_text"));
        // This button is found by its id in the shared layout, and its label is replaced with the
        // recharge text.
        Button rechargeBtn = (Button) ResIdManger.getResViewId(context, "login_account_login", layout);
        rechargeBtn.setText(ResIdManger.getResString(context, "ld_immediate_recharge_text"));
        // This class does not dismiss the dialog when the button is tapped; any closing is left to
        // the caller's listener.
        rechargeBtn.setOnClickListener(listener);

        ResIdManger.getResViewId(context, "dialog_close", layout).setOnClickListener(new DialogCloseClickListener(this));
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Because show runs during construction, the context must be able to host a window at that
        // point.
        show();
    }
}

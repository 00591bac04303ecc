/*
 * Confirm dialog that shows a message about a user name and reports a yes-or-no answer through
 * ConfirmCallback. The constructor only stores the context and sets the theme. showConfirm builds
 * the view, wires both buttons and shows the dialog, so nothing appears until it is called.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

public class TipsConfirmDialog extends Dialog {

    private Context context;

    public TipsConfirmDialog(Context context) {
        super(context, ResIdManger.getResId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    // Show deletion prompt
    public void showConfirm(String userName, ConfirmCallback callback) {
        // The layout is inflated anew on each showConfirm call and replaces any earlier content
        // view.
        View contentView = LayoutInflater.from(context).inflate(
            ResIdManger.getResId(context, "layout", "ld_tips_confirm_dialog_layout"), null);
        TextView descTv = (TextView) ResIdManger.getResViewId(context, "tips_desc", contentView);
        TextView cancelBtn = (TextView) ResIdManger.getResViewId(context, "clear_btn", contentView);
        // clear_btn answers false and delete_btn answers true, and each dismisses afterwards.
        // Dismiss does not fire the cancel listener, so the callback is called once per answer.
        cancelBtn.setOnClickListener(new NegativeClickListener(this, callback));

        TextView deleteBtn = (TextView) ResIdManger.getResViewId(context, "delete_btn", contentView);
        deleteBtn.setOnClickListener(new PositiveClickListener(this, callback));

        // The message is the format resource with userName filled in. stringColorStyle is also
        // given the name itself.
        LdUtils.stringColorStyle(descTv, userName, String.format(
            ResIdManger.getResString(context, "ld_delete_account_login_record_text"), userName));

        // Only the buttons and the back key can close it; back answers no, so the callback
        // always gets an answer.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> callback.callback(false));
        setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

    // Callback
    public interface ConfirmCallback {
        void callback(boolean confirmed);
    }
}

/*
 * Builds a single-action message dialog from resources looked up by name at runtime. The
 * constructor applies the style, inflates the layout and caches its views through initViews. The
 * static create methods then fill the title, content and action text and wire the action button to
 * the caller's callback. The setters use views found in initViews, so they only work after
 * construction.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

public class BaseDialog extends Dialog {
    public TextView titleView, contentView, actionView, leftView, rightView;
    private ImageView closeView;
    private LinearLayout actionLayout;

    public BaseDialog(Context context) {
        // The style is looked up by name through getIdentifier, which returns 0 when no resource
        // of that name exists in the package.
        super(context, context.getResources().getIdentifier("kkk_gift_dialog", "style", context.getPackageName()));
        initViews(context);
    }

    public void initViews(Context context) {

        // setContentView must run before the findViewById calls below, or they find no views.
        int layoutId = context.getResources().getIdentifier("ld_base_dialog", "layout", context.getPackageName());
        setContentView(layoutId);
        titleView = (TextView) (findViewById(context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName())));
        contentView = (TextView) (findViewById(context.getResources().getIdentifier("tv_content", "id", getContext().getPackageName())));
        actionView = (TextView) (findViewById(context.getResources().getIdentifier("tv_action", "id", getContext().getPackageName())));
        closeView = (ImageView) (findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName())));
        actionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_action", "id", getContext().getPackageName()));
        leftView = (TextView) findViewById(context.getResources().getIdentifier("tv_left", "id", getContext().getPackageName()));
        rightView = (TextView) findViewById(context.getResources().getIdentifier("tv_right", "id", getContext().getPackageName()));

        // The close icon starts hidden, and outside touches don't cancel the dialog, so it stays
        // open until the action button or the key listener handles it.
        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new BackKeyListener(this));

        closeView.setOnClickListener(new BaseDialogCloseClickListener(this));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setActionClick(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /**
     * The order doesn't matter among the setters, since each one touches a different view. The
     * listener gets both the dialog and the callback so that one click can reach both.
     */
    public static BaseDialog create(Context context, String title, String content,
                                    String action, ActionCallback callback) {
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setTitleText(title);
        baseDialog.setContentText(content);
        baseDialog.setActionText(action);
        baseDialog.setActionClick(new ConfirmClickListener(baseDialog, callback));
        return baseDialog;
    }

    /**
     * The title and button text come from string resources, so only the content text varies per
     * call.
     */
    public static BaseDialog createPayFailDialog(Context context, String content, ActionCallback callback) {

        return create(context, ResIdManger.getResString(context, "ld_pay_fail_text"),
                content, ResIdManger.getResString(context, "ld_determine_text"), callback);
    }

    /**
     * Implemented by callers to react when the action button is pressed.
     */
    public interface ActionCallback {
        public void onAction();
    }

}

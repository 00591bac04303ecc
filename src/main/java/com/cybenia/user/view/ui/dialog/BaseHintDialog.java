/*
 * A hint dialog with a title, a message, and either one action button or a left/right button pair.
 * All of them are found by resource name in an inflated layout. The close icon starts hidden, and
 * neither the back key nor an outside touch dismisses the dialog. That leaves closing to the close
 * icon, once shown, or to calls such as the action listeners invoking dismiss. Callers fill the
 * texts and listeners through the setters or setDialog in one go.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseHintDialog extends Dialog {
    public TextView tvTitleView, tvContentView, tvActionView,bottomLeftView,bottomRightView;
    private ImageView closeView;
    private RelativeLayout rootView;
    private LinearLayout llActionView;

    public BaseHintDialog(Context context) {
        // The theme is looked up by name before the superclass is built, so the style must exist
        // in the host package.
        super(context, context.getResources()
                .getIdentifier(
                        "ald_gift_dialog", "style",
                        context.getPackageName()));
        init(context);
    }

    /**
     * Public, so a second call replaces the content view and rebinds every field to the new views.
     */
    public void init(Context context) {
        setContentView(context.getResources().getIdentifier("ald_base_dialog", "layout",
                context.getPackageName()));
        tvTitleView = findViewById(context.getResources().getIdentifier("tv_title", "id",
                getContext().getPackageName()));
        tvContentView = findViewById(context.getResources().getIdentifier("tv_content",
                "id", getContext().getPackageName()));
        tvActionView = findViewById(context.getResources().getIdentifier("tv_action", "id",
                getContext().getPackageName()));
        closeView = findViewById(context.getResources()
                .getIdentifier("iv_close", "id", getContext().getPackageName()));
        llActionView = findViewById(context.getResources()
                .getIdentifier("ll_action", "id", getContext().getPackageName()));
        bottomLeftView = findViewById(context.getResources()
                .getIdentifier("tv_left", "id", getContext().getPackageName()));
        bottomRightView = findViewById(context.getResources()
                .getIdentifier("tv_right", "id", getContext().getPackageName()));
        closeView.setVisibility(View.GONE);
        rootView = findViewById(context.getResources()
                .getIdentifier("gowan_base_dialog_parent", "id", getContext().getPackageName()));
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so back
                // never cancels the dialog. Every other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        closeView.setOnClickListener(new  android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    /**
     * This writes the layout's title TextView, not the window title that
     * Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String titleString) {
        tvTitleView.setText(titleString);
    }

    public void setContent(String contentString) {
        tvContentView.setText(contentString);
    }

    public void setAction(String buutonNameString) {
        tvActionView.setText(buutonNameString);
    }

    /**
     * These labels only show after showBottomAction, which hides the single button.
     */
    public void setAction(String leftNameString, String rightNameString) {
        bottomLeftView.setText(leftNameString);
        bottomRightView.setText(rightNameString);
    }

    public void showCloseImage() {
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing here switches back, so once called the dialog keeps the two-button footer.
     */
    public void showBottomAction() {
        tvActionView.setVisibility(View.GONE);
        llActionView.setVisibility(View.VISIBLE);

    }

    public void setActionClick(View.OnClickListener listener) {
        tvActionView.setOnClickListener(listener);
    }

    public void setBottomActionClick(View.OnClickListener left, View.OnClickListener right) {
        bottomLeftView.setOnClickListener(left);
        bottomRightView.setOnClickListener(right);
    }

    /**
     * Children of the root are centred horizontally, and the given params replace its layout
     * parameters.
     */
    public void setRootView(LinearLayout.LayoutParams params) {
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        rootView.setLayoutParams(params);
    }

    /**
     * Sets up the single-button form. A null params keeps the current layout, and the bottom pair
     * is left untouched.
     */
    public void setDialog(LinearLayout.LayoutParams params, String title, String content, String actionName, View.OnClickListener listener) {
        if (params != null) {
            setRootView(params);
        }
        tvTitleView.setText(title);
        tvContentView.setText(content);
        tvActionView.setText(actionName);
        tvActionView.setOnClickListener(listener);
    }
}

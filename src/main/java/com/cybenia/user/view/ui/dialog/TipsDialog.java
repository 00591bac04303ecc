/*
 * Confirm dialog on BaseHintDialog's views that fixes at construction which view is the action:
 * with showCancel the bottom right one, the bottom left then dismissing; otherwise the single
 * action view, with cancel text ignored. Title and content setters parse HTML, while action and
 * cancel text stay plain. setOnActionClickListener leaves closing to the listener, while the
 * AutoClose variant dismisses first.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Confirm dialog on BaseHintDialog's layout: title, content (and a second content line), one
 * action, optionally a cancel button beside it and a close icon. Texts are HTML.
 */
public class TipsDialog extends BaseHintDialog {

    private final TextView actionView;
    private final TextView cancelView;
    private final TextView content1View;
    private final View closeIcon;

    public TipsDialog(Activity activity, boolean showClose, boolean showCancel) {
        super(activity);
        // Ids are looked up by name at run time, so the layout must define iv_close and
        // tv_content1.
        closeIcon = findViewById(activity.getResources().getIdentifier("iv_close", "id", activity.getPackageName()));
        content1View = findViewById(activity.getResources().getIdentifier("tv_content1", "id", activity.getPackageName()));
        if (showClose) {
            showCloseImage();
        }
        if (showCancel) {
            showBottomAction();
            // actionView and cancelView are final, so this choice holds for the dialog's life and
            // later setters go to the view picked here.
            actionView = bottomRightView;
            cancelView = bottomLeftView;
            cancelView.setOnClickListener(v -> dismiss());
        } else {
            actionView = tvActionView;
            cancelView = null;
        }
    }

    public void setTitleText(String text) {
        tvTitleView.setText(Html.fromHtml(text));
    }

    public void setContentText(String text) {
        tvContentView.setText(Html.fromHtml(text));
    }

    public void setContent1Text(String text) {
        content1View.setText(Html.fromHtml(text));
        // The second content line shows only once text is set.
        content1View.setVisibility(View.VISIBLE);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setCancelText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setActionTag(int tag) {
        actionView.setTag(tag);
    }

    /**
     * The dialog stays open: the listener closes it when its work is done.
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setOnActionListenerAutoClose(final TipsActionListener listener) {
        actionView.setOnClickListener(v -> {
            // onConfirm runs with the dialog already dismissed.
            dismiss();
            listener.onConfirm();
        });
    }

    public void setOnCloseListener(final TipsCloseListener listener) {
        closeIcon.setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
    }

    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCloseListener {
        void onClose();
    }
}

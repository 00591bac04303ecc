package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ld.sdk.common.util.ResIdManger;

/**
 * Shows contentView next to an anchor point. The window is placed once the content is measured
 * (PopupPositionListener) and stays hidden until then. Shows itself when built.
 */
public class PositionedDialog extends Dialog {
    WindowManager.LayoutParams layoutParams;
    View contentView;
    View rootView;

    public PositionedDialog(Context context, View contentView, int anchorX, boolean isWider, int dialogWidth, int anchorY, int dialogHeight, boolean alignedRight, int margin) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
        this.contentView = contentView;
        FrameLayout root = new FrameLayout(context);
        root.addView(contentView);
        // Invisible until PopupPositionListener has placed the window, so it never flashes at the
        // default spot.
        root.setVisibility(View.INVISIBLE);
        rootView = root;
        setContentView(root);
        layoutParams = getWindow().getAttributes();
        // LEFT|TOP makes the window's x and y count from the screen's top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The listener has to wait for contentView's measured size before it can place the window.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupPositionListener(this, anchorX, isWider, dialogWidth, anchorY, dialogHeight, alignedRight, margin));
        show();
    }
}

package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

/**
 * A page of the user center. The window shows the page on top of its view stack, titles it with
 * getTitle (a string name or the text itself) and offers back when isNeedBack is true.
 */
public abstract class BaseAccountView extends FrameLayout {
    /** Close control of the page, hidden until a page shows it. */
    protected View mCloseImg;

    /**
     * Subclasses add their own layout after this constructor returns, on top of the close control.
     */
    public BaseAccountView(Context context) {
        super(context);
        TextView close = new TextView(context);
        close.setText(ResIdManger.getResString(context, "ld_close_text"));
        // Hidden by default. A page that wants the control sets mCloseImg to visible.
        close.setVisibility(GONE);
        mCloseImg = close;
        // This is the first child, so later children would cover it; see onAttachedToWindow.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the page's layout is inflated after the close control: keep the control on top
        mCloseImg.bringToFront();
    }

    /** Called when the page comes back to the top of the stack. */
    public abstract void resetView();

    public abstract String getTitle();

    public abstract boolean isNeedBack();
}

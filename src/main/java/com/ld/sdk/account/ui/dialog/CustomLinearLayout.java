/*
 * Linear layout that, when inflated from XML, adds an invisible line image and attaches a focus
 * listener to each EditText child. The image is added in the two-argument constructor, before the
 * XML children are inflated, so it becomes the first child. The one-argument constructor creates
 * no line image.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResIdManger;

public class CustomLinearLayout extends LinearLayout {

    ImageView lineView;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineView = new ImageView(context);

        int lineResId = ResIdManger.getResId(context, "drawable", "ld_login_register_org_line");
        lineView.setBackgroundResource(lineResId);
        // The line starts INVISIBLE rather than GONE, so it still takes its space and showing it
        // won't shift the other children.
        lineView.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lineParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        addView(lineView, lineParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, so an EditText nested inside another group gets no
        // focus listener.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setOnFocusChangeListener(new FocusVisibilityListener(this));
            }
        }
    }
}

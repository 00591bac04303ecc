/*
 * Builds equal-width horizontal tabs without radio circles, checks the first and reports later
 * picks by the tab's text. markChecked repaints every tab after each change, so the underline
 * drawable sits only on the checked tab, and only once showLine has been called. showLine works
 * before or after setTitleData.
 */
package com.ld.sdk.account.ui.accountview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ld.sdk.common.util.ResIdManger;

/**
 * Row of tabs built from titles; the first is checked, and picking another tells the listener its
 * title. With showLine the checked tab is underlined.
 */
public class MyRadioGroup extends RadioGroup {
    private boolean showLine;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLine() {
        showLine = true;
        // Repaints at once, so existing tabs get the line without waiting for the next change.
        markChecked();
    }

    public void setTitleData(String[] titles, final RBOnClickListener listener) {
        setOrientation(HORIZONTAL);
        // Clearing the listener first means rebuilding the tabs and checking the first one never
        // reports a title; the initial tab is not sent to the listener.
        setOnCheckedChangeListener(null);
        removeAllViews();
        for (String title : titles) {
            RadioButton tab = new RadioButton(getContext());
            // RadioGroup tracks the checked tab by view id, so each tab needs a unique generated
            // one.
            tab.setId(generateViewId());
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(title);
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
        markChecked();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                markChecked();
                RadioButton tab = findViewById(checkedId);
                // checkedId is -1 when the check is cleared, which findViewById answers with null;
                // the null check skips that case.
                if (tab != null && tab.isChecked() && listener != null) {
                    listener.listener(tab.getText().toString());
                }
            }
        });
    }

    private void markChecked() {
        int line = ResIdManger.getResId(getContext(), "drawable", "ld_tab_line_bg");
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton tab = (RadioButton) getChildAt(i);
            // Background 0 removes the drawable, so tabs that lose the check also lose the line.
            tab.setBackgroundResource(showLine && tab.isChecked() ? line : 0);
        }
    }
}

/*
 * Click listener that moves the given ViewPager back one page.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The message dialog's "previous" button.
 */
class LeftSwitchClickListener implements View.OnClickListener {
    final MsgDialog dialog;
    final ViewPager viewPager;

    LeftSwitchClickListener(MsgDialog dialog, ViewPager viewPager) {
        this.dialog = dialog;
        this.viewPager = viewPager;
    }

    public void onClick(View view) {
        // On page 0 the click does nothing instead of wrapping to the last page.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }
}

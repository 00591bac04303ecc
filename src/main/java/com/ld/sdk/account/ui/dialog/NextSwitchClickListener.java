/*
 * Moves the message pager forward one page per click and stops at the last message in list.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The message dialog's "next" button.
 */
class NextSwitchClickListener implements View.OnClickListener {
    final MsgDialog dialog;
    final ViewPager viewPager;
    final List list;

    NextSwitchClickListener(MsgDialog dialog, ViewPager viewPager, List list) {
        this.dialog = dialog;
        this.viewPager = viewPager;
        this.list = list;
    }

    public void onClick(View view) {
        // This guard keeps the pager on the last page. With 3 messages and current item 2, 2 < 2
        // fails and nothing moves. An empty list gives -1, so it never moves.
        if (viewPager.getCurrentItem() < list.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}

/*
 * Reacts to each page change of the message pager. It sets the title to the selected message's
 * title and enables or greys the left and next buttons of MsgDialog to match the new position.
 */
package com.ld.sdk.account.ui.dialog;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

/**
 * Shows the title of the message paged to, and greys the switch button that has no page left on
 * its side.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MsgDialog dialog;
    final List<AccountMsgInfo> list;
    final boolean isGameMsg;
    final TextView title;

    PageChangeListener(MsgDialog dialog, List<AccountMsgInfo> list, boolean isGameMsg, TextView title) {
        this.dialog = dialog;
        this.list = list;
        this.isGameMsg = isGameMsg;
        this.title = title;
    }

    @Override
    public void onPageSelected(int position) {
        String msgTitle = list.get(position).msgTitle;
        // When the message has no title, the fallback text depends on isGameMsg.
        title.setText(msgTitle != null ? msgTitle : isGameMsg ? "游戏公告" : "新消息");
        // Left is off only on page 0, and next only on the last page. With 3 messages on page 2,
        // left is on and next is off.
        setSwitchEnabled(dialog.left_switch_btn, position > 0);
        setSwitchEnabled(dialog.next_switch_btn, position < list.size() - 1);
    }

    private void setSwitchEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setTextColor(Color.parseColor(enabled ? "#333333" : "#CCCCCC"));
    }
}

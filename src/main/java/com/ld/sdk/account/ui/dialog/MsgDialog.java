/*
 * Builds and shows a paged message dialog from a list of AccountMsgInfo, with previous and next
 * buttons to switch pages. The constructor does all the work, and nothing is built when the list
 * is null, when it is an empty list of game notices, or when the activity is finishing. The
 * isSuccess flag is shared with PagerCloseListener, which clears it, and with MsgDismissListener,
 * which reports it to the callback once the dialog is dismissed.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ld.sdk.account.adapter.MsgViewPagerAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.AdaptationUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class MsgDialog implements View.OnClickListener {
    private Dialog mSdkMsgDialog;
    private Context mContext;
    /**
     * Starts true and is cleared only by PagerCloseListener before it closes the dialog, so the
     * dismiss callback reports true for every other way of dismissing it.
     */
    boolean isSuccess = true;
    Button left_switch_btn;
    Button next_switch_btn;

    public MsgDialog(Activity context, List<AccountMsgInfo> list, boolean isGameMsg, ToggleListener callback) {
        mContext = context;
        // A null list, or an empty list of game notices, shows nothing, and a finishing activity
        // gets no dialog, which avoids showing a window for a dead activity.
        if (list != null && !(isGameMsg && list.isEmpty())) {
            if (context != null && !context.isFinishing()) {
                View viewContentLayout = LayoutInflater.from(mContext).inflate(ResIdManger.getResId(mContext, "layout", "ld_dialog_msg_layout"), null);

                LinearLayout bottomLayout = (LinearLayout) ResIdManger.getResViewId(mContext, "bottom_layout", viewContentLayout);
                // With zero or one message, the previous and next bar is hidden.
                if (list.size() <= 1) {
                    bottomLayout.setVisibility(View.GONE);
                }

                left_switch_btn = (Button) ResIdManger.getResViewId(mContext, "left_switch_btn", viewContentLayout);
                // The pager starts on the first page, so the previous button starts disabled and
                // greyed out.
                left_switch_btn.setEnabled(false);
                left_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
                next_switch_btn = (Button) ResIdManger.getResViewId(mContext, "next_switch_btn", viewContentLayout);
                TextView title_name = (TextView) ResIdManger.getResViewId(mContext, "title_name", viewContentLayout);
                if (!isGameMsg) {
                    // Guards get(0) for an empty list in the non-game path; the game path below
                    // never gets an empty list.
                    if (list.size() > 0) {
                        // A null title falls back to a default label. The game branch below does
                        // the same with its own default.
                        title_name.setText(list.get(0).msgTitle == null ? "新消息" : list.get(0).msgTitle);
                    }
                }
                ViewPager viewPager = (ViewPager) ResIdManger.getResViewId(mContext, "view_pager", viewContentLayout);
                viewPager.addOnPageChangeListener(new PageChangeListener(this, list, isGameMsg, title_name));
                // The adapter receives a PagerCloseListener, which lets a page close the dialog
                // through close().
                viewPager.setAdapter(new MsgViewPagerAdapter(list, mContext, isGameMsg, new PagerCloseListener(this)));

                left_switch_btn.setOnClickListener(new LeftSwitchClickListener(this, viewPager));
                next_switch_btn.setOnClickListener(new NextSwitchClickListener(this, viewPager, list));

                LinearLayout contentLayout = (LinearLayout) ResIdManger.getResViewId(context, "dialog_content_layout", viewContentLayout);
                AdaptationUtils.setMsgDialogWH(context, contentLayout);
                mSdkMsgDialog = new Dialog(mContext, ResIdManger.getResId(mContext, "style", "package_code_dialog_shadow"));
                ImageView dialog_close = (ImageView) ResIdManger.getResViewId(mContext, "dialog_close", viewContentLayout);
                if (isGameMsg) {
                    // Game notices have no close icon and are not cancelable by back or outside
                    // touch. mSdkMsgDialog is private, so close() is the only way this class
                    // dismisses them.
                    title_name.setText(list.get(0).msgTitle == null ? "游戏公告" : list.get(0).msgTitle);
                    dialog_close.setVisibility(View.GONE);
                    mSdkMsgDialog.setCancelable(false);
                    mSdkMsgDialog.setCanceledOnTouchOutside(false);
                } else {
                    dialog_close.setOnClickListener(this);
                }
                mSdkMsgDialog.setContentView(viewContentLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                // The dismiss listener runs on every dismissal and passes isSuccess to the
                // callback.
                mSdkMsgDialog.setOnDismissListener(new MsgDismissListener(this, callback));
                mSdkMsgDialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // IDs are resolved by name at click time and compared, so only the close icon reaches
        // close().
        if (view.getId() == ResIdManger.getResId(mContext, "id", "dialog_close")) {
            close();
        }
    }

    public void close() {
        // mSdkMsgDialog stays null when the constructor built nothing, and then close() does
        // nothing.
        if (mSdkMsgDialog != null) {
            mSdkMsgDialog.dismiss();
        }
    }
}

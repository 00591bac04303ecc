/*
 * Backs a ViewPager of message pages. Each page is inflated from a layout looked up by name and
 * filled from one AccountMsgInfo, and the page view is returned as its own key object so
 * isViewFromObject can match it by identity. Tapping the text or its container goes through
 * clickJump, which opens the message link and, for coupon or gift links, also calls the
 * OnClickListener given to the constructor. Long-pressing the text copies it to the clipboard.
 */
package com.ld.sdk.account.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.FunnelUtils;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgViewPagerAdapter extends PagerAdapter {
    /**
     * Callback for coupon and gift link clicks; it may be null, and clickJump checks for that.
     */
    private OnClickListener mOnClickListener;
    Context mContext;
    private List<AccountMsgInfo> mList;
    /**
     * When true, the pages are notices and the date line is hidden.
     */
    private boolean isNotice;
    /**
     * Formats creation times as year-month-day only; one instance is shared by every page this
     * adapter builds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public MsgViewPagerAdapter(List<AccountMsgInfo> list, Context context, boolean notice, OnClickListener listener) {
        mList = list;
        mContext = context;
        isNotice = notice;
        mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so it can be cast and
        // detached directly.
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a new view and holder and nothing is recycled, so destroyItem only has
        // to detach the view.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View contentView = mInflater.inflate(ResIdManger.getResId(mContext,"layout","ld_dialog_msg_item_layout"), container, false);
        final ViewHolder holder = new ViewHolder(contentView);
        holder.bottom_line.setVisibility(View.GONE);

        final AccountMsgInfo info = mList.get(position);
        // A null or empty URL hides the image so no blank space is left; otherwise Picasso loads
        // the image into the view asynchronously.
        if (info.msgImgUrl != null && !info.msgImgUrl.equals("")) {
            holder.msg_img.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(info.msgImgUrl).into(holder.msg_img);
        } else {
            holder.msg_img.setVisibility(View.GONE);
        }
        //消息的时间信息
        holder.msg_tv.setText(info.msgContent);
        holder.msg_time_tv.setText(sdf.format(info.createTime));
        // INVISIBLE rather than GONE keeps the date's space, so notice pages have the same layout
        // as message pages.
        holder.msg_time_tv.setVisibility(isNotice? View.INVISIBLE:View.VISIBLE);
        //长按复制
        holder.msg_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null,holder.msg_tv.getText().toString());
                cmb.setPrimaryClip(clip);
                LdToastUitl.ToastMessage(mContext, "已复制到剪贴板");
                // Returning true consumes the long press, so it is not also handled as a click
                // that would open the link.
                return true;
            }
        });
        holder.msg_tv.setTextIsSelectable(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转链接
                clickJump(info.linkType,info.msgLink);
            }
        };
        // The same listener on the text and on its container makes the whole message area open the
        // link.
        holder.msg_tv.setOnClickListener(clickListener);
        holder.msg_content_layout.setOnClickListener(clickListener);
        holder.msg_content_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout, when the real height is known. If that height is under 120dp
                // converted to pixels (240 px at a density of 2.0), the layout gets that value as
                // its minimum height.
                int mHeight = holder.msg_content_layout.getHeight();//获取控件高度
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120,mContext.getResources().getDisplayMetrics());
                if (mHeight < height) {
                    holder.msg_content_layout.setMinimumHeight(height);
                }
                // The listener removes itself after one run, so the minimum height is checked once
                // and not on every later layout pass.
                holder.msg_content_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // ViewPager expects instantiateItem to attach the page itself before returning its key
        // object.
        container.addView(contentView);
        return contentView;
    }
    final void clickJump(int linkType,String url) {
        // Records the click in the funnel before navigating.
        FunnelUtils.onFunnel(80024,"click");

        // The int link type is turned into text, for example 3 becomes "3", so it can be compared
        // with LdUtils.INTENT_COUPON and INTENT_GIFT.
        String mLinktypeStr = "" + linkType;
        LdUtils.intentBrowser(mContext,mLinktypeStr,url);
        // The link is opened for every type; only coupon and gift types also notify the listener.
        if (mLinktypeStr.equals(LdUtils.INTENT_COUPON ) || mLinktypeStr.equals(LdUtils.INTENT_GIFT)) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
        }
    }
    /**
     * Finds the page's child views by resource name through ResIdManger, using the outer adapter's
     * context.
     */
    public class ViewHolder {
        ImageView msg_img;
        TextView msg_tv;
        TextView msg_time_tv;
        View bottom_line;
        LinearLayout msg_content_layout;
        public ViewHolder(View view) {
            msg_img = (ImageView) ResIdManger.getResViewId(mContext,"msg_img",view);
            msg_tv = (TextView) ResIdManger.getResViewId(mContext, "msg_tv", view);
            msg_time_tv = (TextView) ResIdManger.getResViewId(mContext, "msg_time_tv", view);
            msg_content_layout = (LinearLayout) ResIdManger.getResViewId(mContext, "msg_content_layout", view);
            bottom_line = ResIdManger.getResViewId(mContext, "bottom_line", view);
        }
    }
    public interface OnClickListener {
        void onClick();
    }
}

/*
 * Backs a list of pay channels for one product, drawing each row with the channel type, an
 * optional price and a background that marks the one checked row. Callers move the mark with
 * setChecked, which redraws every row, and read the chosen channel back through getRechargeMode.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/**
 * Pay channels of the chosen product, at most one checked (-1: none). showPrice adds each
 * channel's price to its row.
 */
public class RechargeModeAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> list;
    private final boolean showPrice;
    /**
     * Not checked on write: getRechargeMode treats any value outside 0..size-1 as no choice.
     */
    private int checked = -1;

    public RechargeModeAdapter(Activity activity, List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> list, boolean showPrice) {
        this.activity = activity;
        this.list = list;
        this.showPrice = showPrice;
    }

    public void setChecked(int position) {
        checked = position;
        // Redraw is needed because the checked background is only set in getView; without it the
        // old row would keep its highlight.
        notifyDataSetChanged();
    }

    public PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean getRechargeMode() {
        // For example, checked 3 with 3 channels returns null instead of throwing.
        return checked < 0 || checked >= list.size() ? null : list.get(checked);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come; text, price visibility and background are all set
        // again below, so a reused row never keeps another channel's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResIdManger.getResId(activity, "layout", "ld_recharge_mode_item_layout"), parent, false);
        }
        PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean mode = list.get(position);
        TextView nameTv = (TextView) ResIdManger.getResViewId(activity, "pay_mode_name_tv", convertView);
        TextView priceTv = (TextView) ResIdManger.getResViewId(activity, "pay_mode_price_tv", convertView);
        nameTv.setText(mode.payChannelType);
        // The shown figure is discountPrice in myCurrency, formatted by LdUtils.getShowPrice; it
        // is set even when showPrice hides it.
        priceTv.setText(LdUtils.getShowPrice(mode.discountPrice, mode.myCurrency));
        priceTv.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        convertView.setBackgroundResource(ResIdManger.getResId(activity, "drawable",
                position == checked ? "ld_recharge_mode_checked_bg" : "ld_recharge_mode_default_bg"));
        return convertView;
    }
}

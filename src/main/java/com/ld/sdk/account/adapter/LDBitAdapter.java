/*
 * Backs a selectable list of coin products for payment. update copies in the products, appends a
 * marker "other amount" row when the SDK config has a product URL, and sets the checked index. Row
 * taps toggle that index and pass the tap to the registered listener. A tap on the marker row
 * opens the product URL in a browser instead. getChargeMoney, getPayAmount, getCurrencyType and
 * getProductId all read the product at the checked index, where -1 means nothing is selected.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.ArrayList;
import java.util.List;

public class LDBitAdapter extends BaseAdapter {
    private String mCurrencyLogo;
    /**
     * Localized label text, also stored in countryCode to tag the marker row; getView tells that
     * row apart by comparing countryCode with it.
     */
    private String mOtherAmount;
    String mJumpUrl;

    List<PayConfBean.DataBean.PayChannelProductVosBean> list = new ArrayList<PayConfBean.DataBean.PayChannelProductVosBean>();
    /**
     * Index into list of the selected row, or -1 for none.
     */
    int checked = -1;

    public LDBitAdapter(Context context) {
        this.context = context;
        mOtherAmount = ResIdManger.getResString(context, "ld_other_amounts_text");
    }

    Context context;
    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * Example: three products with a product URL set give four rows, with the marker at index 3.
     * The end check avoids adding a second marker when the last row passed in already is one.
     */
    public void update(List<PayConfBean.DataBean.PayChannelProductVosBean> list, String currencyLogo, int checked) {
        mCurrencyLogo = currencyLogo;
        this.list.clear();
        this.list.addAll(list);

        // The URL is read again on each update, so a config change shows at the next update.
        mJumpUrl = LdAccountMgr.getInstance().getSdkConfig().productUrl;
        //最后一个
        if (list.isEmpty() || !list.get(list.size() - 1).countryCode.equals(mOtherAmount)) {
            // Without a product URL no marker row is added, and the last-row branch in the click
            // handler falls through to normal selection.
            if (!LdUtils.isEmptyString(mJumpUrl)) {
                // Only countryCode is set on the marker row; its other fields keep their defaults,
                // and getView hides the views that would show them.
                PayConfBean.DataBean.PayChannelProductVosBean otherAmountRow = new PayConfBean.DataBean.PayChannelProductVosBean();
                otherAmountRow.countryCode = mOtherAmount;
                this.list.add(otherAmountRow);
            }
        }

        this.checked = checked;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    public void setChecked(int checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    /**
     * Needs a selection: with checked at -1, list.get throws. Each channel of the chosen product
     * gets that product's price and currency written into it, and the product's own channel list
     * is returned.
     */
    public List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> getChargeMoney() {
        PayConfBean.DataBean.PayChannelProductVosBean product = list.get(checked);
        List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> channels = product.payChannelConfigVos;
        for (PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel : channels) {
            channel.price = product.price;
            channel.myCurrency = product.currency;
        }
        return channels;
    }

    /**
     * Returns "" with no selection; otherwise the coin as text, so a coin of 60 gives "60".
     */
    public String getPayAmount() {
        if (checked == -1) {
            return "";
        }
        return list.get(checked).coin + "";
    }

    public String getCurrencyType() {
        if (checked == -1) {
            return "";
        }
        return list.get(checked).currency + "";
    }

    /**
     * Has no -1 check, so call it only while a row is selected.
     */
    public int getProductId() {
        return list.get(checked).id;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        View item_layout;
        TextView ldbit;
        TextView money;
        TextView other_amount_tx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "ld_ldbit_item_layout"), null);
            holder = new ViewHolder();

            holder.ldbit = (TextView) ResIdManger.getResViewId(context, "ldbit_tx", convertView);
            holder.money = (TextView) ResIdManger.getResViewId(context, "money_tx", convertView);
            holder.other_amount_tx = (TextView) ResIdManger.getResViewId(context, "other_amount_tx", convertView);
            holder.item_layout = ResIdManger.getResViewId(context, "item_layout", convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background tracks checked; setChecked and update both call notifyDataSetChanged, so
        // these backgrounds are redrawn.
        if (checked == position) {
            holder.item_layout.setBackgroundResource(ResIdManger.getResId(context, "drawable", "ld_ldbit_item_checked_bg"));
        } else {
            holder.item_layout.setBackgroundResource(ResIdManger.getResId(context, "drawable", "ld_ldbit_item_check_bg"));
        }

        PayConfBean.DataBean.PayChannelProductVosBean product = list.get(position);
        holder.ldbit.setText(product.coin + "");
        holder.money.setText(LdUtils.getShowPrice(product.price, product.currency));

        // countryCode is compared by calling equals on it, so every row needs a non-null
        // countryCode.
        if (product.countryCode.equals(mOtherAmount)) {
            holder.ldbit.setVisibility(View.GONE);
            holder.money.setVisibility(View.GONE);
            holder.other_amount_tx.setVisibility(View.VISIBLE);
        } else {
            holder.ldbit.setVisibility(View.VISIBLE);
            holder.money.setVisibility(View.VISIBLE);
            holder.other_amount_tx.setVisibility(View.GONE);
        }

        // A final copy lets the anonymous listener reach this row's holder.
        final ViewHolder finalHolder = holder;
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // other_amount 选项进行跳转
                if (position == list.size() - 1) {
                    // With a URL set, update leaves the marker as the last row, so this branch
                    // opens the browser only for the marker. It returns before checked changes or
                    // the listener is called.
                    if (!LdUtils.isEmptyString(mJumpUrl)) {
                        LdUtils.intentBrowser(context, LdUtils.INTENT_WEB, mJumpUrl);
                        return;
                    }
                }

                // Toggle: with checked at 2, tapping row 2 clears it to -1, while tapping row 1
                // moves it to 1.
                if (checked == position) {
                    checked = -1;
                } else {
                    checked = position;
                }
                notifyDataSetChanged();

                // The listener gets a null parent and the position as both position and id, which
                // matches getItemId.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, finalHolder.item_layout, position, position);

                }
            }
        });

        return convertView;
    }

    /**
     * Returns the internal list itself, so a change made through it alters the rows without a
     * redraw.
     */
    public List<PayConfBean.DataBean.PayChannelProductVosBean> getData() {
        return list;
    }
}

/*
 * Fills a list of payment coupons, reusing rows through a ViewHolder kept in each row's tag. Each
 * row shows the coupon description, then either its validity or the unmet-condition text. It also
 * shows a value that depends on the type: a percent discount for type 1, or the amount left to pay
 * after the deduction for other types. setChecked marks one row with the selected background, and
 * coupons with useStatus 0 get a swapped text colour scheme.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class PayCouponAdapter extends BaseAdapter {
    class ViewHolder{
        TextView coupon_name_tv;
        TextView coupon_valid_to_tv;
        TextView discount_tv;
        TextView highest_tv;
        View root_layout;
    }
    private List<CouponBean> mList;
    private Context context;
    /**
     * Index of the selected row. The start value of -1 matches no position, so no row starts
     * selected.
     */
    private int checked = -1;
    /**
     * Order amount, used to compute the remaining payment shown for deduction coupons.
     */
    private int mPayAmount;
    public PayCouponAdapter(Context context, List<CouponBean> list,int payAmount) {
        mList = list;
        this.context = context;
        mPayAmount = payAmount;
    }
    public void setChecked(int index) {
        checked = index;
        // Redraws the visible rows so both the old and the new selection backgrounds update.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView=LayoutInflater.from(context).inflate(ResIdManger.getResId(context,"layout","ld_pay_coupon_item_layout"),null);
            holder=new ViewHolder();
            holder.coupon_name_tv = (TextView) ResIdManger.getResViewId(context,"coupon_name_tv",convertView);
            holder.coupon_valid_to_tv = (TextView) ResIdManger.getResViewId(context,"coupon_valid_to_tv",convertView);
            holder.discount_tv = (TextView) ResIdManger.getResViewId(context,"discount_tv",convertView);
            holder.highest_tv = (TextView) ResIdManger.getResViewId(context,"highest_tv",convertView);
            holder.root_layout = ResIdManger.getResViewId(context,"root_layout",convertView);
            convertView.setTag(holder);
        }else{
            // A recycled row reuses the holder stored with setTag, which avoids looking up its
            // views again.
            holder=(ViewHolder) convertView.getTag();
        }
        CouponBean item = mList.get(position);
        holder.coupon_name_tv.setText(item.couponDesc);
        // useStatus 0 shows why the coupon cannot be used, with the message chosen by coupon type.
        // Any other status shows the expiry date, and a minDate of 0 means the coupon never
        // expires.
        if(item.useStatus== 0){
            if (item.couponType == 1) {
                holder.coupon_valid_to_tv.setText( ResIdManger.getResString(context,"ld_condition_not_discount_reached_text"));
            } else if (item.couponType == 2) {
                holder.coupon_valid_to_tv.setText( ResIdManger.getResString(context,"ld_condition_not_reached_text"));
            }
        } else {
            if (item.minDate == 0) {
                holder.coupon_valid_to_tv.setText(ResIdManger.getResString(context,"ld_permanently_valid_text"));
            } else {
                holder.coupon_valid_to_tv.setText( ResIdManger.getResString(context,"ld_valid_to_text") + "  " + LdUtils.getDate(item.minDate));
            }
        }
        //1典型优惠卷，计算打折
        if (item.couponType == 1) {
            // couponRight is parsed as a price fraction. For example, "0.8" gives 100 - 80 = 20,
            // which is shown as "20%OFF"; Math.round absorbs the float error in the product.
            String discount = String.valueOf(Math.round(100 - (Float.parseFloat(item.couponRight))*100));
            holder.discount_tv.setText(discount + "%OFF");

            //判断设置最大抵扣
            if (item.maxNum == 0) {
                holder.highest_tv.setVisibility(View.GONE);
            } else {
                holder.highest_tv.setVisibility(View.VISIBLE);
                holder.highest_tv.setText(ResIdManger.getResString(context,"ld_maximum_deductible_text") + item.maxNum);
            }
        } else{
            //判断可用条件
            if (item.useCondition != 0)  {
                String reachStr = ResIdManger.getResString(context,"ld_meet_available_text");
                holder.highest_tv.setText(String.format(reachStr,item.useCondition));
                holder.highest_tv.setVisibility(View.VISIBLE);
            } else {
                holder.highest_tv.setVisibility(View.GONE);
                holder.highest_tv.setText( ResIdManger.getResString(context,"ld_no_limitation_condition_text"));
            }

            // Shows the amount left to pay after the deduction; for example, a pay amount of 100
            // and a deductionCoin of 30 shows 70.
            holder.discount_tv.setText(String.valueOf(mPayAmount - item.deductionCoin));
        }
        // Both branches set the background, because a recycled row may still carry the previous
        // row's selection.
        if(checked==position){
            holder.root_layout.setBackgroundResource(ResIdManger.getResId(context,"drawable","ld_select_item_selected_bg"));
        }else{
            holder.root_layout.setBackgroundResource(ResIdManger.getResId(context,"drawable","ld_select_item_default_bg"));
        }
        // Both branches set the colours for the same reason. An unusable coupon swaps which fields
        // get each of the two colours.
        if(item.useStatus==0){
            holder.coupon_valid_to_tv.setTextColor(Color.parseColor("#FF3333"));
            holder.discount_tv.setTextColor(Color.parseColor("#999999"));
            holder.highest_tv.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.coupon_valid_to_tv.setTextColor(Color.parseColor("#999999"));
            holder.discount_tv.setTextColor(Color.parseColor("#FF0000"));
            holder.highest_tv.setTextColor(Color.parseColor("#FF0000"));
        }
        return convertView;
    }
}

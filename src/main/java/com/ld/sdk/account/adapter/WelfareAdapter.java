/*
 * Builds the rows of a welfare task list for a list view. The constructor appends three
 * placeholder entries to the caller's list and keeps that list, so the row count is the list's
 * size. getView inflates a layout that ResIdManger finds by name. It caches the row's five
 * TextViews in a ViewHolder kept as the view's tag, so a reused row skips the lookups. Every row
 * gets the same fixed sample text, and only the state label changes with the position.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    /**
     * The given list is changed in place and then stored, so the adapter and the caller share one
     * list object. For example, passing an empty list gives three rows, and passing a list of two
     * entries gives five.
     */
    public WelfareAdapter(Context context, List<String> list) {
        list.add("1");
        list.add("2");
        list.add("3");
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored string for the position, not the text shown in the row, which is the
        // same for every position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row is being reused, so the holder is built once and
        // attached as the tag. A reused row takes its holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResIdManger.getResId(context, "layout", "ld_welfare_item_layout"), null);
            holder = new ViewHolder();
            holder.task_name_tv = (TextView) ResIdManger.getResViewId(context, "task_name_tv", convertView);
            holder.task_desc_tv = (TextView) ResIdManger.getResViewId(context, "task_desc_tv", convertView);
            holder.reward_tv = (TextView) ResIdManger.getResViewId(context, "reward_tv", convertView);
            holder.period_validity_tv = (TextView) ResIdManger.getResViewId(context, "period_validity_tv", convertView);
            holder.state_tv = (TextView) ResIdManger.getResViewId(context, "state_tv", convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.task_name_tv.setText("任务名称");
        holder.task_desc_tv.setText("这里是任务说明");
        holder.reward_tv.setText("9999");
        holder.period_validity_tv.setText("7D15H");
        // Only position 1 shows the not-completed string with a button background. Every other
        // position shows the completed string and clears the background with resource 0. Both
        // branches set text, color and background, because a reused row still carries the styling
        // of the row it showed before.
        if (position == 1) {
            holder.state_tv.setText(context.getString(ResIdManger.getResId(context, "string", "ld_un_completed_text")));
            holder.state_tv.setTextColor(Color.parseColor("#FFD521"));
            holder.state_tv.setBackgroundResource(ResIdManger.getResId(context, "drawable", "ld_welfare_item_btn_bg"));
        } else {
            holder.state_tv.setText(context.getString(ResIdManger.getResId(context, "string", "ld_completed_text")));
            // Color.parseColor reads eight hex digits as ARGB, so this color has alpha 0x80.
            holder.state_tv.setTextColor(Color.parseColor("#80000000"));
            holder.state_tv.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Holds the five TextViews of one inflated row. Its fields are filled only in the inflate
     * branch of getView.
     */
    class ViewHolder {
        TextView task_name_tv;

        TextView task_desc_tv;

        TextView reward_tv;

        TextView period_validity_tv;

        TextView state_tv;
    }
}

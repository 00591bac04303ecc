/*
 * Grid adapter for the user center's function entries, shown in the order given to setData. One
 * position is drawn with the selected background, and a separate hotTypes list marks entries that
 * show the hot image. Every setter calls notifyDataSetChanged, so the grid redraws after each
 * change.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.common.util.ResIdManger;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the user center's function grid: one selected entry, and an unread mark per entry.
 */
public class FunctionGridAdapter extends BaseAdapter {
    public enum TypeEnum {
        TYPE_USER_INFO("ld_user_info_text"),
        TYPE_COUPON("ld_coupon_text"),
        TYPE_WELFARE("ld_welfare_text");

        /**
         * String resource name, looked up at draw time for the entry's label.
         */
        final String nameRes;

        TypeEnum(String nameRes) {
            this.nameRes = nameRes;
        }
    }

    private final Context context;
    private final List<TypeEnum> types = new ArrayList<TypeEnum>();
    /**
     * Holds each type at most once, since setHot removes before it adds.
     */
    private final List<TypeEnum> hotTypes = new ArrayList<TypeEnum>();
    /**
     * A position, not a type; it starts at 0 and is not checked against the size, so an
     * out-of-range value selects nothing.
     */
    private int selection;

    public FunctionGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TypeEnum> data) {
        // Clearing first makes setData replace the entries rather than append to them.
        types.clear();
        types.addAll(data);
        notifyDataSetChanged();
    }

    public void setSeclection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public TypeEnum getType(int position) {
        return types.get(position);
    }

    public void setHot(TypeEnum type, boolean hot) {
        // Example: setHot(TYPE_COUPON, true) twice leaves one entry; setHot(TYPE_COUPON, false)
        // then removes it.
        hotTypes.remove(type);
        if (hot) {
            hotTypes.add(type);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against parent without attaching, so the grid's layout params apply and the
            // row is returned on its own.
            convertView = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "ld_function_grid_item_layout"), parent, false);
        }
        TypeEnum type = types.get(position);
        TextView nameTv = (TextView) ResIdManger.getResViewId(context, "function_name_tv", convertView);
        nameTv.setText(ResIdManger.getResString(context, type.nameRes));
        nameTv.setBackgroundResource(ResIdManger.getResId(context, "drawable",
                position == selection ? "ld_function_item_selected_bg" : "ld_function_item_default_bg"));
        ResIdManger.getResViewId(context, "function_hot_img", convertView)
                .setVisibility(hotTypes.contains(type) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

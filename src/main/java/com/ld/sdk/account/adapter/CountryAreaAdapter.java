/*
 * Base adapter over a pay order's country entries that shows each country name and gives the
 * checked row a selected background. setChecked stores the index and refreshes the list; -1 or any
 * index outside the list leaves every row with the default background.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/**
 * Countries or areas of a pay order, at most one checked (-1: none).
 */
public class CountryAreaAdapter extends BaseAdapter {
    private final Context context;
    private final List<PayConfBean.DataBean> countries;
    private int checked = -1;

    public CountryAreaAdapter(Context context, List<PayConfBean.DataBean> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setChecked(int index) {
        checked = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no row is recycled; name and background are reset on every call,
            // so a reused row never keeps another country's look.
            convertView = ResIdManger.getResLayout(context, "ld_country_area_item_layout", null);
        }
        TextView areaTv = (TextView) ResIdManger.getResViewId(context, "area_name_tv", convertView);
        areaTv.setText(countries.get(position).countryName);
        // Example: after setChecked(2), row 2 gets ld_select_item_selected_bg and rows 0, 1 and 3
        // the default.
        convertView.setBackgroundResource(ResIdManger.getResId(context, "drawable",
                position == checked ? "ld_select_item_selected_bg" : "ld_select_item_default_bg"));
        return convertView;
    }
}

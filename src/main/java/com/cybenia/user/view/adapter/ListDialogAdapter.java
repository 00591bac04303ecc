/*
 * String adapter on the one-line row layout that tints the row at selectPosition and clears every
 * other row's background.
 */
package com.cybenia.user.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of ListDialog; the selected row is highlighted.
 */
public class ListDialogAdapter extends ArrayAdapter<String> {

    /**
     * -1 matches no position, so nothing is highlighted; setSelectPosition does not refresh, so
     * the caller must notify the list.
     */
    private int selectPosition = -1;

    public ListDialogAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundColor(position == selectPosition ? Color.parseColor("#FFFFE0B2") : Color.TRANSPARENT);
        return row;
    }
}

/*
 * Array adapter over strings on Android's multiple-choice row layout; each row's tick comes from a
 * position-keyed map the caller owns and may change.
 */
package com.cybenia.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of CheckWindowDialog: each item ticked as the shared state map says for its position.
 */
public class CheckDialogAdapter extends ArrayAdapter<String> {

    private final Map<Integer, Boolean> stateMap;

    public CheckDialogAdapter(Context context, List<String> list, Map<Integer, Boolean> stateMap) {
        super(context, android.R.layout.simple_list_item_multiple_choice, list);
        this.stateMap = stateMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        // Boolean.TRUE.equals treats a missing key or null value as unticked without unboxing, and
        // recycled rows are re-set on every call.
        row.setChecked(Boolean.TRUE.equals(stateMap.get(position)));
        return row;
    }
}

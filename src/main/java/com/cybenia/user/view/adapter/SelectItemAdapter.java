/*
 * Array adapter over saved UserInfo accounts, drawing each one-line row with only the account's
 * user name.
 */
package com.cybenia.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cybenia.user.UserInfo;

import java.util.ArrayList;

/**
 * Rows of the saved accounts the login screen offers: one user name each.
 */
public class SelectItemAdapter extends ArrayAdapter<UserInfo> {

    public SelectItemAdapter(Context context, ArrayList<UserInfo> users) {
        super(context, android.R.layout.simple_list_item_1, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Replaces the text ArrayAdapter sets from the item's toString, which UserInfo does not
        // override, so the row shows the name instead.
        row.setText(getItem(position).getUserName());
        return row;
    }
}

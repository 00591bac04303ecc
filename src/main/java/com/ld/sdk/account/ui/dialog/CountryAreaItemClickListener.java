/*
 * Handles a tap in the country-area list. It marks the row checked in the adapter, calls the
 * dialog's show with that position, then returns to the pay layout. It reaches the dialog through
 * its parent click listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.CountryAreaAdapter;

class CountryAreaItemClickListener implements AdapterView.OnItemClickListener {
    CountryAreaItemClickListener(CountryAreaClickListener outer, CountryAreaAdapter adapter) {
        parent = outer;
        this.adapter = adapter;
    }

    final CountryAreaClickListener parent;
    final CountryAreaAdapter adapter;

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        adapter.setChecked(position);
        parent.dialog.show(position);
        parent.dialog.showPayLayout();
    }
}

package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.CountryAreaAdapter;

/**
 * Applies a picked country/area: checks it, loads it into the dialog and returns to the pay view.
 */
class CountryAreaItemClickListener implements AdapterView.OnItemClickListener {
    CountryAreaItemClickListener(CountryAreaClickListener outer, CountryAreaAdapter adapter2) {
        parent = outer;
        this.adapter = adapter2;
    }

    final CountryAreaClickListener parent;
    final CountryAreaAdapter adapter;

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        adapter.setChecked(i);
        // The list index is passed straight to show, so list order must match
        // orderData.payConfigVos.
        parent.dialog.show(i);
        parent.dialog.showPayLayout();
    }
}

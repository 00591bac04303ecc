/*
 * Opens GamePayDialog's country-area panel. It retitles the dialog, builds the area list on first
 * use, then shows the area layout and hides the pay layout.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.ListView;

import com.ld.sdk.account.adapter.CountryAreaAdapter;
import com.ld.sdk.common.util.ResIdManger;

class CountryAreaClickListener implements View.OnClickListener {
    final GamePayDialog dialog;
    final View anchorView;

    CountryAreaClickListener(GamePayDialog dialog, View anchorView) {
        this.dialog = dialog;
        this.anchorView = anchorView;
    }

    public void onClick(View view) {
        dialog.titleTv.setText(ResIdManger.getResString(dialog.getContext(), "ld_country_area_text"));
        // The list view is looked up and wired on the first click only, and later clicks reuse it.
        // The adapter is therefore built once from orderData.payConfigVos, which
        // CreateOrderCallback must already have set.
        if (dialog.countryAreaListView == null) {
            dialog.countryAreaListView = (ListView) ResIdManger.getResViewId(dialog.getContext(), "country_area_listview", anchorView);
            CountryAreaAdapter countryAreaAdapter = new CountryAreaAdapter(dialog.getContext(), dialog.orderData.payConfigVos);
            dialog.countryAreaListView.setAdapter(countryAreaAdapter);
            dialog.countryAreaListView.setOnItemClickListener(new CountryAreaItemClickListener(this, countryAreaAdapter));
        }
        // The panels swap here; CountryAreaItemClickListener swaps back by calling showPayLayout.
        dialog.countryAreaLayout.setVisibility(View.VISIBLE);
        dialog.payLayout.setVisibility(View.GONE);
    }
}

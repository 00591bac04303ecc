package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen channel row and marks it checked in the adapter.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {
    CountryItemClickListener(GamePayDialog outer) {
        dialog = outer;
    }

    final GamePayDialog dialog;


    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // selectedPosition must stay in step with the adapter's checked row, since both are set
        // from the same index.
        dialog.selectedPosition = i;
        dialog.channelAdapter.setChecked(i);
    }
}

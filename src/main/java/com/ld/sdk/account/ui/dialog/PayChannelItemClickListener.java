/*
 * Keeps the dialog's selectedPosition and channelAdapter's checked row in step: both are set to
 * the tapped pay-channel position.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class PayChannelItemClickListener implements AdapterView.OnItemClickListener {
    PayChannelItemClickListener(GamePayDialog outer) {
        dialog = outer;
    }

    final GamePayDialog dialog;


    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.selectedPosition = position;
        dialog.channelAdapter.setChecked(position);
    }
}

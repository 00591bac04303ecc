/*
 * Lets the user pick an area in AreaSpinnerPopup: the tapped row's entry from the shared list goes
 * to the caller's AreaSelectListener, and then the popup closes.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.api.result.PayConfBean;

import java.util.List;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSpinnerPopup.AreaSelectListener listener;

    final List areas;

    final AreaSpinnerPopup popup;


    AreaItemClickListener(AreaSpinnerPopup areaSpinnerPopup, AreaSpinnerPopup.AreaSelectListener areaSelectListener, List list) {
        this.popup = areaSpinnerPopup;
        this.listener = areaSelectListener;
        this.areas = list;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the same list the adapter shows, because AreaSpinnerPopup passes
        // one list to both. The callback runs before dismiss.
        listener.callback((PayConfBean.DataBean) areas.get(position));
        popup.dismiss();
    }
}

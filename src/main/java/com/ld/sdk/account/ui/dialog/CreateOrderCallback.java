/*
 * Handles the create-order response for GamePayDialog. On failure it dismisses the dialog and
 * reports payFail with a text made from the response code. On success it stores the order data and
 * its id as a string, then calls show(0).
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.listener.RequestCallback;

class CreateOrderCallback implements RequestCallback {
    final GamePayDialog dialog;

    CreateOrderCallback(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void callback(Object obj) {
        handleOrderResponse((CreateOrderBean) obj);
    }

    public void handleOrderResponse(CreateOrderBean createOrderBean) {
        dialog.payList(false);
        if (createOrderBean == null || !createOrderBean.isSuccess()) {
            dialog.dismiss();
            // A null response has no code, so a fixed fallback code is looked up instead.
            // byCodeGetDesc turns either code into text.
            dialog.payCallback.payFail(LdAccountMgr.getInstance().byCodeGetDesc(createOrderBean != null ? createOrderBean.code : -1123));
            return;
        }
        dialog.orderData = createOrderBean.data;
        // The id is kept as text, for example 12345 becomes "12345".
        dialog.orderId = "" + dialog.orderData.orderId;
        dialog.show(0);
    }
}

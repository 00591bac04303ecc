/*
 * Handles the pay-order response for the chosen channel. On success it saves the order id, opens
 * the payment page, and starts order-status polling on the main thread. A failed request only
 * shows a toast and leaves the dialog open, with no polling started.
 */
package com.ld.sdk.account.ui.dialog;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;

class PayOrderCallback implements RequestCallback {
    final GamePayDialog dialog;
    final PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel;

    PayOrderCallback(GamePayDialog dialog, PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel) {
        this.dialog = dialog;
        this.channel = channel;
    }

    public void callback(Object obj) {
        handlePayOrder((PayOrderBean) obj);
    }

    public void handlePayOrder(PayOrderBean payOrderBean) {
        if (payOrderBean == null || !payOrderBean.isSuccess()) {
            // As in CreateOrderCallback, a null response falls back to a fixed code before
            // byCodeGetDesc turns it into text.
            LdToastUitl.ToastMessage(this.dialog.getContext(), LdAccountMgr.getInstance().byCodeGetDesc(payOrderBean != null ? payOrderBean.code : -1123));
            return;
        }
        // Must be set before polling starts, since OrderPollRunnable queries dialog.orderId.
        this.dialog.orderId = String.valueOf(payOrderBean.data.orderId);
        // osWeb equal to 1 pays in the browser, with the discount price shown in a hint; any other
        // value opens the in-app pay page.
        if (channel.osWeb == 1) {
            this.dialog.openWebPay(payOrderBean.data.payUrl, channel.discountPrice);
        } else {
            this.dialog.openPayUrl(payOrderBean.data.payUrl);
        }
        // The handler is created lazily on the main looper. Queued polls therefore run on the UI
        // thread, whatever thread delivered this response.
        if (this.dialog.handler == null) {
            this.dialog.handler = new Handler(Looper.getMainLooper());
        }
        // The first poll waits 3000 ms. After that, OrderStatusCallback repeats every 1500 ms
        // until it gets a final status or the dialog stops showing.
        this.dialog.handler.postDelayed(this.dialog.queryOrderRunnable, 3000);
    }
}

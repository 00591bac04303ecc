/*
 * Handles each order-status reply in the poll loop that PayOrderCallback starts. An unfinished
 * status or a failed request schedules another poll. A final status ends the loop with one
 * payCallback report and a dismiss.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;

class OrderStatusCallback implements RequestCallback {
    final OrderPollRunnable poller;

    OrderStatusCallback(OrderPollRunnable poller) {
        this.poller = poller;
    }

    public void callback(Object obj) {
        handleOrderStatus((OrderStatusBean) obj);
    }

    public void handleOrderStatus(OrderStatusBean recharge) {
        // Once the dialog is no longer showing, the loop stops here without scheduling another
        // poll.
        if (!poller.dialog.isShowing()) {
            return;
        }
        // Any orderStatus without SUCCESS or FAIL in it retries after 1500 ms through
        // queryOrderRunnable, and so does any failed or null reply.
        if (recharge == null || !recharge.isSuccess() || (!recharge.data.orderStatus.contains("SUCCESS") && !recharge.data.orderStatus.contains("FAIL"))) {
            poller.dialog.handler.postDelayed(poller.dialog.queryOrderRunnable, 1500);
            return;
        }
        // FAIL is checked first, so a status that contains both words counts as a failure.
        if (recharge.data.orderStatus.contains("FAIL")) {
            LdToastUitl.ToastMessage(poller.dialog.getContext(), recharge.msg);
            poller.dialog.payCallback.payFail(recharge.msg);
        } else {
            poller.dialog.payCallback.paySuccess(LdAccountMgr.getInstance().getUserId(), poller.dialog.orderId, recharge.time+"");
        }
        poller.dialog.dismiss();
    }
}

/*
 * One poll step: queries the status of the dialog's current orderId and passes the reply to an
 * OrderStatusCallback that may schedule the next step.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.LdAccountMgr;

class OrderPollRunnable implements Runnable {
    final GamePayDialog dialog;

    OrderPollRunnable(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        LdAccountMgr.getInstance().queryOrder(dialog.orderId, new OrderStatusCallback(this));
    }
}

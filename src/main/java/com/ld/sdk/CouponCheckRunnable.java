/*
 * Runnable that defers a new-coupon check on the shared UserAccountMgr to whatever thread or
 * handler runs it.
 */
package com.ld.sdk;

class CouponCheckRunnable implements Runnable {
    final UserAccountMgr manager;

    CouponCheckRunnable(UserAccountMgr userAccountMgr) {
        this.manager = userAccountMgr;
    }

    public void run() {
        manager.checkNewCoupon();
    }
}

/*
 * Runnable that lets a posted task refresh the coupon badge state of the given
 * UserCenterPopupWindow when it runs.
 */
package com.ld.sdk;

class CouponHotStatusRunnable implements Runnable {
    final UserCenterPopupWindow window;

    CouponHotStatusRunnable(UserCenterPopupWindow userCenterPopupWindow) {
        this.window = userCenterPopupWindow;
    }

    public void run() {
        window.showCouponHotStatus();
    }
}

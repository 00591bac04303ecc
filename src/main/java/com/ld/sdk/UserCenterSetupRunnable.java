/*
 * Fills the user center's grid, then pushes the account manager page as the base of the view
 * stack. When pageType is 20000, a recharge page is pushed on top, so it shows first over the
 * account page.
 */
package com.ld.sdk;

import com.ld.sdk.account.ui.accountview.RechargeCoinView;

class UserCenterSetupRunnable implements Runnable {
    final int pageType;
    final UserCenterPopupWindow window;

    UserCenterSetupRunnable(UserCenterPopupWindow userCenterPopupWindow, int pageType) {
        this.window = userCenterPopupWindow;
        this.pageType = pageType;
    }

    public void run() {
        this.window.setGridViewData();
        this.window.pushView2Stack(this.window.getAccountManagerView());
        if (this.pageType == 20000) {
            this.window.pushView2Stack(new RechargeCoinView(this.window.mActivity, this.window));
        }
    }
}

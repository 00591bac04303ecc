/*
 * Close-button listener that closes the user center through UserAccountMgr.closeUserCenterDialog
 * rather than through the window it holds.
 */
package com.ld.sdk;

import android.view.View;

class UserCenterCloseClickListener implements View.OnClickListener {
    final UserCenterPopupWindow window;

    UserCenterCloseClickListener(UserCenterPopupWindow userCenterPopupWindow) {
        this.window = userCenterPopupWindow;
    }

    public void onClick(View view) {
        UserAccountMgr.getInstance().closeUserCenterDialog();
    }
}

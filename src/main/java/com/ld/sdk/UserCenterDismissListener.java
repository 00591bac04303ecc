/*
 * When the user center window is dismissed, brings the floating ball back in full, but only if the
 * activity is still alive and the window's isShowFlyingBall flag is set.
 */
package com.ld.sdk;

import android.content.DialogInterface;

import com.ld.sdk.account.ui.floatview.FlyingBall;

class UserCenterDismissListener implements DialogInterface.OnDismissListener {
    final UserCenterPopupWindow window;

    UserCenterDismissListener(UserCenterPopupWindow userCenterPopupWindow) {
        this.window = userCenterPopupWindow;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (this.window.mActivity != null && !this.window.mActivity.isFinishing() && this.window.isShowFlyingBall) {
            FlyingBall.getInstance().displayFull(this.window.mActivity);
        }
    }
}

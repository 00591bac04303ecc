/*
 * Dismiss listener set by UserCenterShowRunnable: it reshows the float view that the runnable hid
 * and, when one is set, tells the dialog-close listener the dialog closed, passing false.
 */
package com.ld.sdk;

import android.content.DialogInterface;

class UserCenterPopupDismissListener implements DialogInterface.OnDismissListener {
    final UserCenterShowRunnable owner;

    UserCenterPopupDismissListener(UserCenterShowRunnable userCenterShowRunnable) {
        owner = userCenterShowRunnable;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        LdSdkManger.getInstance().showFloatView(this.owner.manager.mContext);
        if (this.owner.manager.mDialogCloseListener != null) {
            this.owner.manager.mDialogCloseListener.onDialogClosed(false);
        }
    }
}

/*
 * Opens a new user center window, or switches an already showing one to pageId; then hides the
 * float view and sets a dismiss listener that shows it again.
 */
package com.ld.sdk;

class UserCenterShowRunnable implements Runnable {
    final UserAccountMgr manager;
    final int pageId;

    UserCenterShowRunnable(UserAccountMgr userAccountMgr, int pageId) {
        this.manager = userAccountMgr;
        this.pageId = pageId;
    }

    public void run() {
        if (manager.window == null || !manager.window.isShowing()) {
            manager.window = new UserCenterPopupWindow(manager.mContext, true, pageId);
        } else {
            manager.window.intentPage(pageId);
        }
        LdSdkManger.getInstance().hideFlowView(manager.mContext);
        manager.window.setOnDismissListener(new UserCenterPopupDismissListener(this));
    }
}

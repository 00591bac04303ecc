/*
 * Runnable that calls payList(true) on GamePayDialog, but only while the dialog's requestFinished
 * flag is still false.
 */
package com.ld.sdk.account.ui.dialog;

class DialogRefreshRunnable implements Runnable {
    final GamePayDialog dialog;

    DialogRefreshRunnable(GamePayDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (!dialog.requestFinished) {
            dialog.payList(true);
        }
    }
}

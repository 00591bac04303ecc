/*
 * Close-button handler for the exit dialog: cancels it if showing, then calls the close listener
 * when one is set.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ExitTipsDialog dialog;
	CloseClickListener(ExitTipsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		if (dialog.closeListener != null) {
			dialog.closeListener.onClose();
		}
	}
}

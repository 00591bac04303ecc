/*
 * Exit-button handler for the exit dialog: cancels it if showing, then calls the exit listener
 * when one is set.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final ExitTipsDialog dialog;
	ExitClickListener(ExitTipsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
		if (dialog.exitListener != null) {
			dialog.exitListener.onExit();
		}
	}
}

/*
 * Download-button handler for the exit dialog: it only cancels the dialog when showing, calling no
 * listener.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final ExitTipsDialog dialog;
	DownloadClickListener(ExitTipsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}
}

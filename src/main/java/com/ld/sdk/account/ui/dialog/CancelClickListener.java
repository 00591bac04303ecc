package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Closes the pay dialog without any payment step.
 */
class CancelClickListener implements View.OnClickListener {
	final PayDialog3 dialog;
	CancelClickListener(PayDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

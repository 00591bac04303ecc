/*
 * Confirm handler for a BaseDialog: dismisses the dialog, then runs the action callback if one was
 * given; a null callback just closes it.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final BaseDialog dialog;
	final BaseDialog.ActionCallback callback;

	ConfirmClickListener(BaseDialog baseDialog, BaseDialog.ActionCallback actionCallback) {
		this.dialog = baseDialog;
		this.callback = actionCallback;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if ( callback != null ) {
			callback.onAction();
		}
	}
}

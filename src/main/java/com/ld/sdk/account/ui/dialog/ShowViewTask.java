/*
 * Runnable that makes the positioned dialog's root view VISIBLE, reaching it through the listener
 * that scheduled it.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ShowViewTask implements Runnable {
	final PopupPositionListener host;
	ShowViewTask(PopupPositionListener host) {
		this.host = host;
	}
	@Override
	public void run() {
		host.dialog.rootView.setVisibility(View.VISIBLE);
	}
}

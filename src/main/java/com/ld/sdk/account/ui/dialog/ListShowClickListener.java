package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * Shows the coupon list, with its animation.
 */
class ListShowClickListener implements View.OnClickListener {
	final PayDialog3 dialog;

	ListShowClickListener(PayDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.showCouponList(true);
	}
}

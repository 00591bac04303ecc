/*
 * Click listener that simply dismisses the coupon pay dialog it was built with, whatever view was
 * clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CouponPayDialog dialog;
	CancelClickListener(CouponPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

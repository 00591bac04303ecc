/*
 * Click listener that expands the coupon pay dialog's coupon list via showCouponList(true).
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ListShowClickListener implements View.OnClickListener {
	final CouponPayDialog dialog;

	ListShowClickListener(CouponPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.showCouponList(true);
	}
}

/*
 * Click listener that collapses the coupon pay dialog's coupon list via showCouponList(false).
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ListHideClickListener implements View.OnClickListener {
	final CouponPayDialog dialog;

	ListHideClickListener(CouponPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.showCouponList(false);
	}
}

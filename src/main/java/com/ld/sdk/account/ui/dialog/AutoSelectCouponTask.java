/*
 * Preselects a coupon in the pay dialog: picks the usable coupon with the smallest deduction, then
 * stores its id, checks its adapter row, shows its description and calls selectCoupon.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.adapter.PayCouponAdapter;
import com.ld.sdk.account.api.result.CouponBean;

import java.util.List;

class AutoSelectCouponTask implements Runnable {
	final CouponPayDialog dialog;
	final List coupons;
	final PayCouponAdapter adapter;
	AutoSelectCouponTask(CouponPayDialog dialog, List coupons, PayCouponAdapter adapter) {
		this.dialog = dialog;
		this.coupons = coupons;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		int index = -1;
		if (!coupons.isEmpty()) {
			// pick the usable coupon with the smallest deduction
			int minDeduction = 0;
			for (int i = 0; i < coupons.size(); ++i) {
				CouponBean coupon = (CouponBean) coupons.get(i);
				// Zero means nothing is picked yet, so the first usable coupon is taken; e.g.
				// usable deductions 5, 3, 8 give index 1.
				if ((coupon.deductionCoin < minDeduction || minDeduction == 0) && coupon.useStatus == 1) {
					minDeduction = coupon.deductionCoin;
					index = i;
				}
			}
		}
		if (index == -1) {
			return;
		}
		CouponBean selCoupon = (CouponBean) coupons.get(index);
		dialog.selectedCouponId = selCoupon.id;
		adapter.setChecked(index);
		dialog.couponDescView.setText(selCoupon.couponDesc);
		dialog.selectCoupon(selCoupon);
	}
}

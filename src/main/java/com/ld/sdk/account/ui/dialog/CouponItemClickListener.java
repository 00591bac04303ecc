/*
 * Handles taps on coupon rows in the pay dialog. An unusable coupon only shows a toast; a usable
 * one toggles selection, keeping the dialog's selectedCouponId, the adapter's checked row and
 * selectCoupon in step, then collapses the list.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.PayCouponAdapter;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final CouponPayDialog dialog;
	final List coupons;
	final PayCouponAdapter adapter;
	CouponItemClickListener(CouponPayDialog dialog, List coupons, PayCouponAdapter adapter) {
		this.dialog = dialog;
		this.coupons = coupons;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		int couponId = ((CouponBean) coupons.get(position)).id;
		// useStatus 0 marks a coupon that cannot be chosen; coupon type 2 gets its own not-reached
		// text, every other type the discount text.
		if (((CouponBean) coupons.get(position)).useStatus == 0) {
			String unReachDiscountText = ResIdManger.getResString(dialog.getContext(), "ld_condition_not_discount_reached_text");
			String tipText = ((CouponBean) coupons.get(position)).couponType == 2
					? ResIdManger.getResString(dialog.getContext(), "ld_condition_not_reached_text") : unReachDiscountText;
			LdToastUitl.ToastMessage(dialog.getContext(), tipText);
			return;
		}
		if (dialog.selectedCouponId != couponId) {
			dialog.selectedCouponId = couponId;
			adapter.setChecked(position);
			dialog.selectCoupon((CouponBean) coupons.get(position));
		} else {
			// Tapping the already selected coupon clears it: id 0, no checked row and a null
			// coupon.
			dialog.selectedCouponId = 0;
			adapter.setChecked(-1);
			dialog.selectCoupon(null);
		}
		dialog.showCouponList(false);
	}
}

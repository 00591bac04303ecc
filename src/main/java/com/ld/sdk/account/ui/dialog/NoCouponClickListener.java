/*
 * Click listener that leaves the dialog's state alone and only shows a toast with the
 * ld_no_coupon_hint_text string, loaded from the dialog's context.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

class NoCouponClickListener implements View.OnClickListener {
	final CouponPayDialog dialog;
	NoCouponClickListener(CouponPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String hintText = ResIdManger.getResString(dialog.getContext(), "ld_no_coupon_hint_text");
		LdToastUitl.ToastMessage(dialog.getContext(), hintText);
	}
}

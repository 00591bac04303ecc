package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.ld.sdk.common.util.ResIdManger;

/**
 * Starts payment only when the button shows the idle label, which blocks repeat requests.
 */
class PayClickListener implements View.OnClickListener {
	final CouponPayDialog dialog;
	PayClickListener(CouponPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String payText = ResIdManger.getResString(dialog.getContext(), "ld_immediate_pay_text");
		// The label doubles as an in-progress flag; CouponPayResultCallback restores it when the
		// request finishes.
		if (dialog.payButton.getText().toString().equals(payText)) {
			String processPayText = ResIdManger.getResString(dialog.getContext(), "ld_payment_in_progress_text");
			dialog.payButton.setText(processPayText);
			dialog.requestPay();
		}
	}
}

/*
 * Receives the pay request result: restores the pay button label, toasts a code description on
 * failure, or dismisses the dialog and reports user, order id and time to the pay listener on
 * success.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.PayOrderBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResIdManger;

/**
 * Handles the pay request result for CouponPayDialog.
 */
class CouponPayResultCallback implements RequestCallback {
	final CouponPayDialog dialog;
	CouponPayResultCallback(CouponPayDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void callback(Object data) {
		handlePayResult((PayOrderBean) data);
	}
	public void handlePayResult(PayOrderBean result) {
		// A result arriving after the dialog closed is dropped, with no toast or listener call.
		if ( !dialog.isShowing()) {
			return;
		}
		String defaultText = ResIdManger.getResString(dialog.getContext(), "ld_immediate_pay_text");
		dialog.payButton.setText(defaultText);
		if (result == null || !result.isSuccess()) {
			// A null result is looked up with code -1123 instead of a server code.
			String strResult = LdAccountMgr.getInstance().byCodeGetDesc(result != null ? result.code : -1123);
			LdToastUitl.ToastMessage(dialog.getContext(), strResult);
			return;
		}
		dialog.dismiss();
		dialog.payListener.paySuccess(LdAccountMgr.getInstance().getUserId(), result.data.orderId + "", result.time + "");
	}
}

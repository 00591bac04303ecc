/*
 * Handles taps on the user center's function grid: it marks the tapped cell selected and pushes
 * the matching page onto the window's view stack.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.adapter.FunctionGridAdapter;

class FunctionGridItemClickListener implements AdapterView.OnItemClickListener {
    final UserCenterPopupWindow window;

    FunctionGridItemClickListener(UserCenterPopupWindow userCenterPopupWindow) {
        this.window = userCenterPopupWindow;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        window.mFunctionGridAdapter.setSeclection(position);
        FunctionGridAdapter.TypeEnum type = window.mFunctionGridAdapter.getType(position);
        switch (type) {
            case TYPE_USER_INFO:
                window.pushView2Stack(this.window.getAccountManagerView());
                break;
            case TYPE_COUPON:
                // For coupons, the unread flag is cleared before the badge is refreshed, so
                // showCouponHotStatus sees the cleared state; only then is the coupon page pushed.
                UserAccountMgr.getInstance().noNewCoupon();
                window.showCouponHotStatus();
                window.pushView2Stack(this.window.getCouponsAccountView());
                break;
            case TYPE_WELFARE:
                window.pushView2Stack(this.window.getWelfarePageView());
                break;
            // Grid types other than user info, coupon and welfare are highlighted but open
            // nothing.
            default:
                break;
        }
    }
}

/*
 * Receives the coupon list and records in UserAccountMgr whether any coupon is still unread.
 */
package com.ld.sdk;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.listener.CouponListCallback;
import com.ld.sdk.common.util.LdUtils;

import java.util.List;

class CouponListCallbackImpl implements CouponListCallback {
    final UserAccountMgr manager;

    CouponListCallbackImpl(UserAccountMgr userAccountMgr) {
        this.manager = userAccountMgr;
    }

    public void callback(List<CouponBean> list) {
        // A null or empty list leaves isNewCoupon unchanged rather than clearing it; otherwise the
        // flag becomes true when getUnread counts at least one unread entry under "couponSet".
        if (list != null && !list.isEmpty()) {
            manager.isNewCoupon = LdUtils.getUnread(LdAccountMgr.getInstance().getContext(), list, "couponSet") > 0;
        }
    }
}

/*
 * Callback interface that delivers a list of coupon beans to its implementer.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.CouponBean;

import java.util.List;

public interface CouponListCallback {

    void callback(List<CouponBean> couponBeanList);
}

/*
 * Reports how a payment ended: success with its ids, failure with a message, or cancel.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    /**
     * 支付成功
     */
    void paySuccess(String uid, String orderId, String msg);

    /**
     * 支付失败
     */
    void payFail(String message);

    /**
     * 取消支付
     */
    void payCancel();
}

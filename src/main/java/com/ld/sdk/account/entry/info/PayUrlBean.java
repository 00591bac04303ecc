/*
 * Pairs a payment order id with the URL to open for paying.
 */
package com.ld.sdk.account.entry.info;

/**
 * 支付跳转
 */
public class PayUrlBean {
    public String orderId;
    public String payUrl;
}

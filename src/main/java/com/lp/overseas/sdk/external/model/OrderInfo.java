package com.lp.overseas.sdk.external.model;

/**
 * 订单信息，与 SDK 的 com.cybenia.sdk.model.OrderInfo 相同
 */
public class OrderInfo extends com.cybenia.sdk.model.OrderInfo {
}

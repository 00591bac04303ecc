/*
 * Describes a payment order; payType holds one of the three string codes below.
 */
package com.ld.sdk.account.entry.info;

public class PayOrderInfo {
    //1乐点充值，2人民币充值，3乐币充值
    public static final String RECHARGE_LD_BIT = "1";
    /**
     * Codes are compared as strings, so payType must be exactly "1", "2" or "3".
     */
    public static final String RECHARGE_MONEY = "2";
    public static final String PAY_LD_BIT = "3";

    public String payType;
    public String orderId; //支付订单id
    public String amount;  //创建订单金额
    public String productName; //创建订单产品名称
    public String productId; //	商品id（乐币）
    public String userCouponId; //用户优惠券id
    public String payChannelConfId;
    public String regionCode;
    public String payCurrency;
}

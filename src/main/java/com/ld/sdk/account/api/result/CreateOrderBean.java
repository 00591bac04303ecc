/*
 * Holds the result of creating an order: status code, message and a payload with order id, coin
 * counts, amount, currency, payment configurations and coupons.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class CreateOrderBean {

    public int code;
    public int time;
    public String msg;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {

        public int orderId;
        public int coin;
        public int totalCoin;
        public long amount;
        public String payCurrency;
        public List<PayConfBean.DataBean> payConfigVos;
        public List<CouponBean> couponConfigs;
    }
}

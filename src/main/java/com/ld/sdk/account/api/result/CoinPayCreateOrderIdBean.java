/*
 * Holds the result of creating a coin-pay order: status code, message, paging counters and a
 * payload with the order id, currency, coin totals, payment configurations and coupons.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class CoinPayCreateOrderIdBean {

    public int code;
    public int time;
    public String msg;
    public int current;
    public int size;
    public int pages;
    public int total;
    public DataBean data;

    /**
     * Success needs code 200 and a present payload.
     */
    public boolean isSuccess(){
        return code == 200 && data != null;
    }

    public static class DataBean {

        public int orderId;
        public String currency;
        public List<PayConfBean.DataBean> payConfigVos;
        public long proportionAmount;
        public long proportionCoin;
        public int coin;
        public int discount;
        public int totalCoin;
        public String currencyLogo;
        public List<CouponBean> couponConfigs;
    }
}

/*
 * Holds the result of a pay request: status code, message, paging counters and a payload giving
 * the order id and a payment URL.
 */
package com.ld.sdk.account.api.result;

public class PayOrderBean {

    public int code;
    public int time;
    public String msg;
    public DataBean data;
    public int current;
    public int size;
    public int pages;
    public int total;

    public boolean isSuccess(){
        return code == 200 && data != null;
    }

    public static class DataBean {

        public int orderId;
        public String payUrl;
    }
}

/*
 * Holds a paged list of order records, each with status, amounts, product, currency, timestamps,
 * payment channel and user id, plus paging counters for the whole response.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

public class OrderBean {
    /**
     * Two int codes for payment kinds; nothing in this class ties them to a field.
     */
    public static final int LD_COIN_PAY = 3;
    public static final int DIRECT_RECHARGE = 2;

    public int code;
    public int time;
    public String msg;
    public int current;
    public int size;
    public int pages;
    public int total;
    public List<DataBean> data;

    /**
     * Only the list reference is checked, so an empty list with code 200 still counts as success.
     */
    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {

        public String orderStatus;
        public int amount;
        public int appId;
        public String updateTime;
        public Object clientIp;
        public Object cpOrderId;
        public String productName;
        public String payCurrency;
        public String createTime;
        public String attach;
        public String regionCode;
        public int notifyAmount;
        public int productId;
        public int id;
        public Object payChannelConfName;
        public Object couponId;
        public int createDate;
        public String payChannelType;
        public int payType;
        public Object cpUid;
        public int payChannelConfId;
        public long uid;
        public Object notifyStatus;
    }
}

package com.ld.sdk.account.api.result;

public class OrderStatusBean {

    public int code;
    public long time;
    public String msg;
    public DataBean data;

    /**
     * Only code 200 with a data body counts as success. orderStatus may still be pending even
     * then.
     */
    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {
        /**
         * Contains SUCCESS or FAIL once the order is settled; anything else means still pending.
         */
        public String orderStatus;
        public String orderId;
    }
}

/*
 * Holds a wallet lookup result whose payload gives a user id and an integer amount, plus status
 * code, message and paging counters.
 */
package com.ld.sdk.account.api.result;

public class UserWalletResponseBean {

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

        public String userId;
        public int amount;
    }
}

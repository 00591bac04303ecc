/*
 * Coin-pay result with a boolean payload alongside status code, message, user id and paging
 * counters.
 */
package com.ld.sdk.account.api.result;

public class CoinPayResponseBean {

    public int code;
    public int time;
    public String msg;
    public String uid;
    public boolean data;
    public int current;
    public int size;
    public int pages;
    public int total;
}

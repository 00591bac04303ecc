/*
 * Holds one login outcome as an int status code and a text message, each set and read through its
 * own plain getter and setter.
 */
package com.lp.overseas.sdk.external.conts;

/**
 * 登录结果状态：stateCode 0 成功，2 失败
 */
public class AldUserHolder {
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

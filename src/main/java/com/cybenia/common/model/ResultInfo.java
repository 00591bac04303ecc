package com.cybenia.common.model;

/**
 * 第三方 SDK 结果：code 0 成功；data 为 JSON（open_id、token、mode）
 */
public class ResultInfo {
    /**
     * data is JSON text, left for the receiver to parse.
     */
    public int code;
    public String msg;
    public String data;
}

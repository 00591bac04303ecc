/*
 * Holds the logged-in user's id, name, sign, timestamp, CP user id and login type, all as strings.
 * The single instance is created lazily when the holder class loads on the first getInstance call.
 * Fields start empty and openType starts at "0". The public setOpenType takes an int and stores
 * its decimal text, while the protected String overload is open only to subclasses and this
 * package.
 */
package com.cybenia.sdk.model;

/**
 * 登录成功后的用户信息，登录结果回调给游戏
 */
public class AldUserData {
    private String userId = "";
    private String userName = "";
    private String sign = "";
    private String timestamp = "";
    private String cp_user_id = "";
    private String openType = "0";

    /**
     * Protected, so subclasses can be built, but getInstance always returns the base-class
     * instance.
     */
    protected AldUserData() {
    }

    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used, and the JVM's class initialization makes that
         * happen once.
         */
        private static final AldUserData INSTANCE = new AldUserData();
    }

    public static AldUserData getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    /**
     * 登录方式（LoginMode 的值，账号登录为 0）
     */
    public String getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        // For example, 3 is stored as "3".
        this.openType = String.valueOf(openType);
    }

    protected void setOpenType(String openType) {
        this.openType = openType;
    }

    @Override
    public String toString() {
        return "AldUserData{userId='" + userId + "', userName='" + userName + "', sign='" + sign
                + "', timestamp='" + timestamp + "', cp_user_id='" + cp_user_id + "', openType=" + openType + "}";
    }
}

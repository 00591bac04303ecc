/*
 * Carries one payment order from the game into the SDK. It records who is paying (user, role,
 * server), what is bought (product IDs, name, description, amount and rate) and where results go
 * (callback URL, pass-through info, CP and ald order IDs). It implements Serializable so a whole
 * instance can travel as an Intent extra, which is how AldUserSDK.pay hands it to the pay-type
 * screen. Every accessor reads or writes its field directly with no checks, so values reach
 * callers exactly as set.
 */
package com.cybenia.sdk.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing fields changes it, and an instance written by one build may fail to read in
 * another.
 */
public class OrderInfo implements Serializable {
    private String uid;                         //用户ID

    private String serverId;                    //服务器ID

    private String serverName;

    private String roleId;                      //角色ID

    private String roleName;                    //角色名

    private String roleLevel;                   //角色等级

    private String producId;                    //产品ID(aldUser)
    private String timesTamp;                   //订单生成时间（ald_time）

    private String sin;                         //订单验证签名

    private String callbackURL;                 //回调url

    private String callbackInfo;                //CP透传字段，支付成功后回调

    private String cpOrderId;                   //产品订单号(cp_order_id)

    private String clientSecret;                //游戏秘钥

    /**
     * Stored as a double, so amounts with cents are binary approximations; for example 0.1 + 0.2
     * gives 0.30000000000000004, so round or format before comparing or displaying.
     */
    private double amount = 0;                  //货币单位金额(例如：7.0 为 7 USD)

    /**
     * Defaults to 0, the same as an unset value, so callers cannot tell "not set" from an explicit
     * zero.
     */
    private int rate = 0;                       //兑换基点(10 元得到100个虎符，就是“10”)，

    /**
     * Starts as an empty string while the other String fields start as null, so getUserName
     * returns "" when nothing was set.
     */
    private String userName = "";               //用户名称

    private String productName;                 //下单商品的名称

    private String productDesc;                 //商品描述

    /**
     * A boxed Boolean that stays null until setLanscape is called; unboxing the result of
     * getLanscape into a boolean throws NullPointerException in that case.
     */
    private Boolean isLanscape;                 //传宿主的横竖屏状态，

    private String chanleId;

    private String channelProductId;

    private String aldOrderId;

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getAldOrderId() {
        return aldOrderId;
    }

    public void setAldOrderId(String aldOrderId) {
        this.aldOrderId = aldOrderId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getChanleId() {
        return chanleId;
    }

    public void setChanleId(String chanleId) {
        this.chanleId = chanleId;
    }

    public Boolean getLanscape() {
        return isLanscape;
    }

    public void setLanscape(Boolean lanscape) {
        isLanscape = lanscape;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getSin() {
        String realSign = this.getRealSign();
        return realSign;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String getRealSign() {
        return "";
    }

    public String getProducId() {
        return producId;
    }

    public void setProducId(String producId) {
        this.producId = producId;
    }

    /**
     * Joins fields by string concatenation, so unset references appear as the word null; for
     * example uid "42" with serverId unset gives uid='42', serverId='null'. It stops after
     * chanleId and leaves out channelProductId and aldOrderId.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", producId='" + producId + '\'' +
                ", timesTamp='" + timesTamp + '\'' +
                ", sin='" + sin + '\'' +
                ", callbackURL='" + callbackURL + '\'' +
                ", callbackInfo='" + callbackInfo + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                ", amount=" + amount +
                ", rate=" + rate +
                ", userName='" + userName + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", isLanscape=" + isLanscape +
                ", chanleId='" + chanleId + '\'' +
                '}';
    }
}

package com.ld.sdk.account.entry.info;

/**
 * 登录sdk初始化参数
 */

public class InitInfo {
    /**
     * Host, secret and game id are needed before any account request.
     */
    public String hostUrl;//服务器域名
    public String appSecret;//游戏appSecret
    public String gameId;
    public String channel;//渠道号
    public String sunChannel;//子渠道号
}

/*
 * Mutable holder of the logged-in user's fields, all public and assigned directly without checks.
 */
package com.cybenia.user;

/**
 * 当前登录用户（登录或注册成功后由服务器返回的数据填写）
 */
public class Session {
    public int sessionId; // 用户 id（user_id）
    public String userName;
    public String password;
    public int loginType; // LoginMode 的值
    public String sign;
    public String timestamp;
    public String cpUserId;
    public String uuid;
}

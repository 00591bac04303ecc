/*
 * Carries the input for account actions such as login, registration, password and phone changes;
 * loginWay takes one of the four login constants below.
 */
package com.ld.sdk.account.entry.info;

public class AccountInfo {

    public static final int ACCOUNT_PASSWORD_LOGIN = 1; //账号密码登录
    public static final int PHONE_VERIFY_CODE_LOGIN = 2; //手机验证码登录
    public static final int QQ_LOGIN = 3; //QQ登录
    public static final int WX_LOGIN = 4; //微信登录

    public boolean isAutoLogin;
    public int loginWay;
    public String loginInfo;
    public String smstype;
    public String userName;
    public String phone;
    public String password;
    public String oldPassword;
    public String verifyCode;
    public String confirmNewPwd;
    public String newPhone;
    public String realName;
    public String card;
    public String auth;
    public String nickName;
}

/*
 * Holds login and registration request fields plus the login mode names that loginmode is compared
 * against. The mode values mix upper and lower case, so a comparison must use the exact string.
 */
package com.ld.sdk.account.entry.info;

public class LoginInfo {

    public static final String MODE_LINE = "LINE";
    public static final String MODE_FACEBOOK = "FACEBOOK";
    public static final String MODE_GOOGLE = "GOOGLE";

    public static final String MODE_QUICK = "quick"; // 快速试玩用户
    public static final String MODE_USERNAME = "USERNAME"; // 账号注册用户
    public static final String MODE_PHONE = "phone"; // 手机注册用户
    public static final String MODE_QRCODE = "qrcode"; // 扫码登陆用户
    public static final String MODE_AUTO = "AUTO_LOGIN";

    public String username;
    public String password;
    public String passwordConfirm;
    public String newpwd;
    public String uid;
    public String auth;
    public String token;
    public String loginmode;
    public String nickname;
    public String portraiturl;
    public String appid;
    public boolean isAccountReg;
    public String phone;
    public int isAdServing;
    public String outopenid;//第三方平台id
}

/*
 * Shared integer status codes, as interface constants that are implicitly public static final, so
 * callers can compare a returned code by name. Success is 1000 and general failure 1001; network,
 * missing-login-user and token failures use negative values, while the payment codes sit together
 * from 3000 to 3008.
 */
package com.ld.sdk.account;

public interface ResultCode {
    /**
     * Success is 1000 rather than zero, so a check must compare against this constant and not test
     * for zero.
     */
    int Result_Success = 1000;
    //失败返回
    int Result_Error = 1001;
    // 服务器错误
    int Network_Error = -1123;
    int APPID_ERROR = 10012;
    int PC_LOGIN_NULL = 600;
    int PC_BIND_NULL = 601;
    int IP_LIMIT_LOGIN = 10010;
    int EMAIL_SEND_ERROR = 10011;
    int PARAM_ERROR = 10013;
    int VERIFICATION_CODE_ERROR = 10014;
    int BLACKLIST_ERROR = 10015;
    int USERNOTEXIST_ERROR = 10016;
    int PWS_ERROR = 10017;
    int USER_EXIT_ERROR = 10018;
    int IP_LIMIT_LOGIN_AREA = 10020;
    //登录用户不存在
    int ERROR_LOGIN_USER_NOT_EXIST = -997;
    //token认证失败
    int ERROR_TOKEN = -998;
    //用户已被封停
    int ERROR_BLACK_USER = 1057;
    int ERROR_TOKEN_VERIFY = 1056;
    //user未登录
    int ERROR_NO_LOGIN = 1058;
    int ERROR_BIND_REQUEST = 1059;
    //用户已绑定
    int ERROR_BIND = 1060;

    //三方支付 应用不存在
    int ERROR_PAY_APP_ID_NOT_EXIST = 3000;
    //产品与ldbit不匹配
    int ERROR_PAY_COIN_PRODUCT_DIFFERENT = 3001;
    //订单已经成功
    int ERROR_PAY_ORDER_SUCCESS = 3002;
    //用户钱包余额不足
    int ERROR_PAY_USER_WALLET_AMOUNT_INSUFFICIENT = 3003;
    //优惠券不存在
    int ERROR_PAY_COUPON_NOT_EXIST = 3004;
    //当前优惠券不匹配
    int ERROR_PAY_COUPON_USE_LIMIT = 3005;

    //支付渠道不存在
    int ERROR_PAY_CHANNEL_NOT_EXIST = 3006;

    //应用支付类型不存在
    int ERROR_PAY_TYPE_NOT_EXIST = 3007;
    //产品信息不存在
    int ERROR_PAY_PRODUCT_NOT_EXIST = 3008;
}

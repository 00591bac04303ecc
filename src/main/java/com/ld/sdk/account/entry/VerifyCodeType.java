/*
 * Names the three kinds of verification code request.
 */
package com.ld.sdk.account.entry;

public enum VerifyCodeType {

    /**
     * 验证码相关
     */
    TYPE_BANG_EMAIL_CODE, TYPE_ACCOUNT_REG, TYPE_UPDATE_PWD;

}

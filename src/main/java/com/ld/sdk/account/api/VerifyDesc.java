/*
 * Validates login, registration, nickname and real-name input, and reports failures with the
 * user-facing message constants declared here. The String-returning checks test fields in a fixed
 * order and return the first failing message, or an empty string when everything passes, so
 * callers test the result for emptiness. The boolean checks instead show the message with
 * ToastUtil and return false. Format rules for phone numbers, passwords and ID numbers come from
 * Utils.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.utils.ToastUtil;
import com.ld.sdk.account.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyDesc {

    public static final String PHONE_NUMBER_NULL = "手机号不能为空";
    public static final String PHONE_NUMBER_FORMAT_ERROR = "手机号格式错误";

    public static final String VERIFY_CODE_NULL = "验证码不能为空";
    public static final String ACCOUNT_NUMBER_AND_PASSWORD_NULL = "账号或密码不能为空";

    public static final String NICK_NAME_NULL = "昵称不能为空";
    public static final String NICK_NAME_FORMAT_ERROR = "昵称不符合规范";

    public static final String LOGIN_PASSWORD_FORMAT_ERROR = "密码需为6-20位";
    public static final String TWICE_INPUT_PASSWORD_ATYPISM = "两次输入密码不一致";
    public static final String LOGIN_SUCCESS = "登录成功";
    public static final String INIT_SUCCESS = "初始化成功";
    public static final String INIT_FAILURE = "初始化失败";
    public static final String ACCOUNT_IS_NUMERIC = "账号不能为纯数字";

    public static final String REAL_NAME = "姓名不能为空";
    public static final String REAL_NAME_FORMAT_ERROR = "姓名格式错误";
    public static final String CARD_ID_NULL = "身份证号码不能为空";

    public static final String INIT_PARAMETER_ERROR = "参数错误";

    public static final String LIMIT_LOGIN_USER_NO_BIND_PHONE = "限制登录，用户没有绑定手机";

    // 验证手机号
    public static String phoneValidation(String phoneNumber) {
        // Emptiness is checked before format, so an empty number reports PHONE_NUMBER_NULL rather
        // than a format error.
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        }
        if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        }
        return "";
    }

    // 验证手机号、验证码和密码
    public static String phoneAndCodePasswordValidation(String phoneNumber, String password, String code) {
        // The check order decides which message is returned: missing phone, then missing code,
        // then phone format, then password format.
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        }
        if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        }
        if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        }
        if (!Utils.passwordValidation(password)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        }
        return "";
    }

    /**
     * Same order as phoneAndCodePasswordValidation, without the password rule.
     */
    public static String phoneAndCodeValidation(String phoneNumber, String code) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        }
        if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        }
        if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        }
        return "";
    }

    // 验证账号和密码
    public static String AccountAndPasswordValidation(String account, String pwd) {
        // Only the password's format is checked; the account just has to be non-empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        }
        if (!Utils.passwordValidation(pwd)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        }
        return "";
    }

    public static String accountRegister(String account, String password, String password2) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        }
        // All-digit account names are rejected before the password is checked; for example,
        // "123456" returns ACCOUNT_IS_NUMERIC.
        if (isNumeric(account)) {
            return ACCOUNT_IS_NUMERIC;
        }
        if (!Utils.passwordValidation(password)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        }
        if (!password.equals(password2)) {
            return TWICE_INPUT_PASSWORD_ATYPISM;
        }
        return "";
    }

    // 验证密码一致性
    public static boolean passwordValidation(Context context, String password, String password2) {
        // Shows at most one toast: a bad format is reported before a mismatch, and true means both
        // checks passed.
        if (!Utils.passwordValidation(password)) {
            ToastUtil.showToast(context, LOGIN_PASSWORD_FORMAT_ERROR);
            return false;
        } else if (!password.equals(password2)) {
            ToastUtil.showToast(context, TWICE_INPUT_PASSWORD_ATYPISM);
            return false;
        } else {
            return true;
        }
    }

    public static boolean nickNameValidation(Context context, String nickName) {
        // A null nickName throws here, and an empty one is reported as NICK_NAME_NULL.
        if (nickName.equals("")) {
            ToastUtil.showToast(context, NICK_NAME_NULL);
            return false;
        } else {
            // Rejects spaces, any of / \ : * ? " < > | or a tab, and any Unicode "other symbol"
            // (\p{So}) character, such as many emoji.
            if (nickName.contains(" ") || nickName.matches(".*[/\\\\:*?\"<>|\t].*") || nickName.matches(".*\\p{So}.*")) {
                ToastUtil.showToast(context, NICK_NAME_FORMAT_ERROR);
                return false;
            } else {
                return true;
            }
        }
    }

    public static String verifyIdCard(String idNumber, String userName) {
        //判断空
        if (userName.equals("")){
            return REAL_NAME;
        }else if (userName.contains("·") || userName.contains("•")){
            //是否是少数名称
            if (!userName.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")){
                return REAL_NAME_FORMAT_ERROR;
            }
        }else if(!userName.matches("^[\\u4e00-\\u9fa5]+$") || userName.length() <= 1) {
            return REAL_NAME_FORMAT_ERROR;
        }

        if (idNumber.equals("")){
            return CARD_ID_NULL;
        }else {
            // The validator signals success by returning the input itself; any other string is
            // taken as the error message.
            String result = Utils.IDCardValidate(idNumber);

            //首次校验不通过时再用 validateIdCard10 校验
            if (!result.equals(idNumber)){
                // When present, index 2 of the array replaces the first result, and if it still
                // differs from idNumber, it is returned as the error.
                String[] stringArr = Utils.validateIdCard10(idNumber);
                if (stringArr != null && stringArr[2] != null){
                    result = stringArr[2];
                }
                if (!result.equals(idNumber)){
                    return result;
                }
            }
            return "";
        }
    }

    public static boolean isNumeric(String str) {
        // The pattern also matches the empty string, so "" counts as numeric, while "12a" does
        // not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean checkLogin(LoginInfo activeInfo, LoginListener listener) {
        boolean result = false;
        // Phone mode needs a non-empty phone and code. Username mode applies
        // Utils.passwordValidation to both the username and the password, and rejects all-digit
        // usernames when isAccountReg is set. Any other mode returns true.
        if (activeInfo.loginmode.equals(LoginInfo.MODE_PHONE)) {
            String phoneNumber = activeInfo.phone;
            String verifyCode = activeInfo.auth;
            if (TextUtils.isEmpty(phoneNumber)) {
                return result;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                return result;
            }
            return true;
        } else if (activeInfo.loginmode.equals(LoginInfo.MODE_USERNAME)) {
            String username = activeInfo.username;
            String pwd = activeInfo.password;
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                return result;
            }
            if (!Utils.passwordValidation(username)) {
                return result;
            }
            if (activeInfo.isAccountReg) {
                if (isNumeric(username)) {
                    return result;
                }
            }
            if (!Utils.passwordValidation(pwd)) {
                return result;
            }
            return true;
        }
        return true;
    }

    /**
     * The local part allows one '-', '|' or '.' between letters and digits; the top-level
     * domain must be at least two letters. A null email throws.
     */
    public static boolean isEmail(String email){
        String str="^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return email.matches(str);
    }

}

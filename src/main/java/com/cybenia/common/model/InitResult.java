/*
 * Model of the initialization response, carrying notices, agreement and help links, registration
 * and login UI settings, and messaging tags. parseJson only fills code from the JSON text. Every
 * other field keeps its default until a setter or direct field assignment sets it.
 */
package com.cybenia.common.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {
	private int code;
	public String prompt; // code不为0时提示文案
	private String message; // code不为0时真实提示
	public int userSft;
	private String wxAppName;
	private String wxCode; // 微信标签
	private String agreementUrl; // 用户协议
	private String secretUrl; // 隐私协议
	private int regUiCfg; // 注册UI类型
	private int regAutoPwdCfg; // 注册密码模式
	/**
	 * Starts at 0 explicitly; the other int settings also default to 0 as Java fields.
	 */
	private int phoneLoginCfg = 0; // 是否需要显示手机登录
	private InitNotice initNotice; // 初始化公告
	private LoginNotice loginNotice; // 登录公告
	private String helpUrl; //客服地址
    private String forgetUrl;
	
	public InitNotice getInitNotice() {
		return initNotice;
	}

	public void setInitNotice(InitNotice initNotice) {
		this.initNotice = initNotice;
	}

	public LoginNotice getLoginNotice() {
		return loginNotice;
	}

	public void setLoginNotice(LoginNotice loginNotice) {
		this.loginNotice = loginNotice;
	}

	public int getPhoneLoginCfg() {
		return phoneLoginCfg;
	}

	public void setPhoneLoginCfg(int phoneLoginCfg) {
		this.phoneLoginCfg = phoneLoginCfg;
	}

	public int getRegAutoPwdCfg() {
		return regAutoPwdCfg;
	}

	public void setRegAutoPwdCfg(int regAutoPwdCfg) {
		this.regAutoPwdCfg = regAutoPwdCfg;
	}

	public int getRegUiCfg() {
		return regUiCfg;
	}

	public void setRegUiCfg(int regUiCfg) {
		this.regUiCfg = regUiCfg;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

	public void setAgreementUrl(String agreementUrl) {
		this.agreementUrl = agreementUrl;
	}

	public String getSecretUrl() {
		return secretUrl;
	}

	public void setSecretUrl(String secretUrl) {
		this.secretUrl = secretUrl;
	}

	public String getWxAppName() {
		return wxAppName;
	}

	public void setWxAppName(String wxAppName) {
		this.wxAppName = wxAppName;
	}

	public String getWxCode() {
		return wxCode;
	}

	public void setWxCode(String wxCode) {
		this.wxCode = wxCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public InitResult() {
	}

	/**
	 * Null or zero-length input returns null without parsing. Text that is not a JSON object makes
	 * the JSONObject constructor throw, so the result stays null. For {"prompt":"x"}, the object
	 * is already created before getInt throws on the missing "code", so the method returns a
	 * non-null InitResult with code 0. For {"code":2}, it returns an InitResult with code 2 and
	 * all other fields unset.
	 */
	public static InitResult parseJson(String result) {

		if (TextUtils.isEmpty(result)) {
			return null;
		}
		InitResult initResult = null;
		try {
			JSONObject json = new JSONObject(result);
			initResult = new InitResult();
			initResult.setCode(json.getInt("code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return initResult;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

    public String getForgetUrl() {
        return forgetUrl;
    }

    public void setForgetUrl(String forgetUrl) {
        this.forgetUrl = forgetUrl;
    }
}

/*
 * Maps each locally recorded login method to an integer code. It resolves codes back to constants
 * from an int or a numeric string and classifies which methods count as third-party.
 */
package com.cybenia.common.model;

/**
  * 本地记录登录方式
 */
public enum LoginMode {

	none(0),
	account(1),
	email(2),
	autoLogin(6),
	/**第三方登录*/
	naver(7),
	line(8),
	google(3),
	faceBook(4),
	huawei(11),
	leidian(12),
	guest(9);

	private int value;

	private LoginMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * This changes the code on the shared enum constant itself, which affects every later
	 * fromValue, fromString and getValue call in the process.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Linear scan over all constants that returns the first match; an unknown code such as 5
	 * throws IllegalArgumentException.
	 */
	public static LoginMode fromValue(int value) {
		for (LoginMode mode : values()) {
			if (mode.getValue() == value) {
				return mode;
			}
		}

		throw new IllegalArgumentException("Invalid value: " + value);
	}

	public static LoginMode fromString(String value) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text before any
		// lookup happens; "3" resolves to google.
		int intValue = Integer.parseInt(value);

		for (LoginMode mode : values()) {
			if (mode.getValue() == intValue) {
				return mode;
			}
		}

		throw new IllegalArgumentException("Invalid value: " + value);
	}

	/**
	 * guest counts as third-party here, while account, email, autoLogin, leidian and none return
	 * false.
	 */
	public static boolean isThirdLoginMode(LoginMode mode) {
		switch (mode) {
		case naver:
		case faceBook:
		case line:
		case google:
		case guest:
        case huawei:
			return true;
		default:
			return false;
		}


	}
	
	public static boolean isThirdLoginMode(int modeValue) {
		// Checks the fixed codes 3, 4, 7, 8, 9 and 11, which match the enum overload's constants
		// only while setValue has not changed any code.
		if (modeValue == 3 || modeValue == 4 || modeValue == 7 || modeValue == 8 || modeValue == 9 || modeValue == 11) {
			return true;
		}else{
			return false;
		}
		
	}
}

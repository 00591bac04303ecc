/*
 * Hashes the UTF-8 text with MD5 and renders it through EncryptionNextUtil.bytesToHex; any failure
 * is printed and gives null.
 */
package com.cybenia.common.util.encoder;

import java.security.MessageDigest;

public class EncoderUtil {

	/**
	 * MD5摘要；返回32位小写十六进制字符串
	 * @param str 源字符串
	 * @return 摘要
	 */
	public static String encodeByMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return EncryptionNextUtil.bytesToHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

package com.cybenia.common.util.encoder;

/**
 * This is a thin facade: every method delegates to EncryptionNextUtil unchanged, so argument and
 * null rules are those of the delegate.
 */
public class Encryption {
	
	/**
	 * 加密；返回加密后的字符串
	 * @param base 字符串
	 * @param key 密钥
	 * @return 加密后的字符串
	 */
	public static String encrypt(String base, String key) {
		return EncryptionNextUtil.encrypt(base, key);
	}
	
	
	public static String decrypt(String base, String key) {
		return EncryptionNextUtil.decrypt(base, key);
	}
	
	/**
	 * 字节转换成字符串
	 * @param buf 字节数组
	 * @return 字符串
	 */
	public static String parseByte2HexStr(byte buf[]) {
		return EncryptionNextUtil.bytesToHex(buf);
	}

	/**
	 * 字符串转换成字节数组
	 * @param hexStr 字符串
	 * @return 字节数组
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		return EncryptionNextUtil.hexToBytes(hexStr);
	}

}

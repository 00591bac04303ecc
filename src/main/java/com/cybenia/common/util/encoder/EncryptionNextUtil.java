/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and passes ciphertext as
 * lowercase hex. The key string's UTF-8 bytes are used directly as the AES key, so they must be
 * 16, 24 or 32 bytes long. Any failure is printed and gives null.
 */
package com.cybenia.common.util.encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 传输加密：AES（16位密钥，ECB，PKCS5填充），密文以十六进制字符串传递
 */
public class EncryptionNextUtil {

	public static String encrypt(String base, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return bytesToHex(cipher.doFinal(base.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decrypt(String base, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(hexToBytes(base)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String bytesToHex(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking to 0–255 makes negative bytes print as two hex digits: -1 becomes ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] hexToBytes(String hexStr) {
		// Two hex characters per byte; an odd trailing character is ignored and non-hex text
		// throws NumberFormatException.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}
}

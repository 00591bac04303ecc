/*
 * Builds random codes and simple character rearrangements of strings. Each method stands alone,
 * with no shared state beyond a new Random or Math.random call per invocation.
 */
package com.cybenia.common.util.encoder;

import java.util.Random;

public class RandomUtil {

	/**
	 * 随机生成10位包含小写字母及数字的校验码
	 * @return
	 */
	public static String randomAlphanumeric() {
		try {
			String str = "";
			// The array holds 36 characters, so nextInt(36) below can pick every entry, and
			// changing the array length requires changing that bound too.
			char[] arr = new char[]{'0','a','q','1','b','s','2','r','c','3','t','d','4','u','e','5','g','v','6','f','p','7','h','w','8','o','x','9','i','j','k','l','m','n','y','z'};
			System.out.println("数字长度:" + arr.length);
			Random random = new Random();
			while (str.length() < 10) {
				str += arr[random.nextInt(36)];
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 随机生成10位数字
	 * @return
	 */
	public static String randomDigits() {
		String str = "";
		for (int index = 0; index < 10; index++) {
			// Each digit is drawn independently from 0–9, so the result can start with zero.
			str += (int) (10 * Math.random());
		}
		return str;
	}
	
	
	/**
	 * 将字符串重复四遍后每隔7位取一个字符，最多取16位
	 * @param str 源字符串
	 * @return
	 */
	public static String sampleEvenChars(String str) {
		try {
			str = str + str + str + str;
			String resultStr = new String();
			// For example, "abc" repeats to "abcabcabcabc" (12 chars), and indices 0 and 7 give
			// "ab". Reaching 16 characters needs a repeated length of at least 106.
			for (int i = 0, len = str.length() - 1; i <= len && resultStr.length() < 16; i += 7) {
				resultStr += str.charAt(i);
			}
			return resultStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将字符串中的字符倒序
	 * @param str 源字符串
	 * @return
	 */
	public static String reverseString(String str) {
		// A null input throws inside the try, so the method prints the stack trace and returns
		// null.
		try {
			String resultStr = new String();
			for (int i = 0, len = str.length(); i < len; i++) {
				resultStr += str.charAt(len - 1 - i);
			}
			return resultStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}

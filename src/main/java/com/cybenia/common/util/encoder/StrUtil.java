package com.cybenia.common.util.encoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

	/**
	 * 将字符串重复四遍后每隔7位取一个字符，最多取16位（见 SDKStrUtil.getEvenStr）
	 */
	public static String getEvenStr(String str) {
		return SDKStrUtil.getEvenStr(str);
	}

	/**
	 * 返回源字符串中第一处匹配之后的部分；没有匹配时返回源字符串
	 * @param regex 正则
	 * @param src 源字符串
	 * @return
	 */
	public static String matchStr(String regex, String src) {
		// matchStr("id=", "id=42") returns "42"; with no match, src comes back unchanged.
		Matcher m = Pattern.compile(regex).matcher(src);
		return m.find() ? src.substring(m.end()) : src;
	}
}

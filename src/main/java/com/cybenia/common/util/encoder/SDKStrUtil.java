package com.cybenia.common.util.encoder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string, date and input helpers. The private constructor prevents instances.
 */
public class SDKStrUtil {

	private static final Pattern digitPattern = Pattern.compile("\\d+");

	private SDKStrUtil() {
	}

	/**
	 * 判定指定的字符串是否为 null，如果是 null 或全是空格，则返回 true；否则，返回 false。
	 * 
	 * @param str
	 *            要被判定的字符串
	 * @return true 字符串是 null 或全是空格；false 字符串非 null 且包含非空字符
	 */
	public static boolean isNullOrEmpty(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char chr = str.charAt(i);
			// Once trim() leaves text, a character above U+0020 exists, so this loop always
			// returns false when reached.
			if (!(chr == ' ' || chr == '\t' || chr == '\r' || chr == '\n')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判定是否为 null。
	 * 
	 * @param objs
	 *            要被判定的对象数组
	 * @return true 要被判定的对象数组为 null 或为空
	 */
	public static boolean isArrayNull(Object[] objs) {
		if (objs == null || objs.length <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判定是否为空。
	 * 
	 * @param collection
	 *            要被判定的对象队列
	 * @return true 要被判定的对象队列为空
	 */
	public static boolean isListNull(List collection) {
		if (collection == null || collection.size() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取干净的字符串，如果指定的值为 null，则返回 空字符串； 否则，返回字符串形式的指定值。
	 * 
	 * @param data
	 *            字符串
	 * @return 返回干净的字符串
	 */
	public static String getCleanString(Object data) {
		if (data == null) {
			return "";
		} else {
			// An object whose text is "null" also maps to "".
			return !String.valueOf(data).equals("null") ? String.valueOf(data)
					: "";
		}
	}

	/**
	 * 获取干净的整型，如果指定的值为 null，则返回 0； 否则，返回 指定的 Object 对象的整型表示形式。
	 * 
	 * @param data
	 *            字符串
	 * @return 返回干净的整型
	 */
	public static int getCleanInteger(Object data) {
		if (data == null) {
			return 0;
		} else {
			// Only a String argument is accepted. Other types throw ClassCastException, and
			// unparseable text throws NumberFormatException.
			return Integer.parseInt((String) data);
		}
	}

	/**
	 * 获取干净的浮点型，如果指定的值为 null， 则返回 0； 否则，返回 指定的 Object 对象的浮点型表示形式。
	 * 
	 * @param data
	 *            字符串
	 * @return 返回干净的浮点型
	 */
	public static float getCleanFloat(Object data) {
		if (data == null) {
			return 0F;
		} else {
			return Float.parseFloat((String) data);
		}
	}

	/**
	 * 将字符数组转换为字符串。
	 * 
	 * @param str_data
	 *            字符数组
	 * @param str_flag
	 *            分割标记
	 * @return 以指定分隔符连接的字符串
	 */
	public static String strArrayByStr(Object[] str_data, String str_flag) {
		StringBuilder sb = new StringBuilder();
		// A null array gives "", and null elements are appended as "null".
		int len = str_data == null ? 0 : str_data.length;
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				sb.append(str_flag);
			}
			sb.append(str_data[i]);
		}
		return sb.toString();
	}

	/**
	 * 选择email或alias。
	 * 
	 * @param email
	 *            邮箱
	 * @param alias
	 *            别名
	 * @return 如果email为null 返回 别名，否则返回email
	 */
	public static String emailOrAlias(String email, String alias) {
		String data = getCleanString(email);
		// Only a null or empty email falls back to alias. A blank email is kept.
		if (email == null || "".equals(email)) {
			data = getCleanString(alias);
		}
		return data;
	}

	/**
	 * 获取当前时间戳字符串（yyyyMMddHHmmssSSS）
	 * 
	 * @return
	 */
	public static String getTimeStamp() {
		// A new formatter is built on every call, so no formatter state is shared between threads.
		// The result is 17 digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return formatter.format(new java.util.Date());
	}

	/**
	 * 获取本周 DAY_OF_WEEK 最小值对应的日期
	 * 
	 * @return
	 */
	public static String getMonOfWeek() {
		Calendar c = Calendar.getInstance();
		// The DAY_OF_WEEK minimum is Calendar.SUNDAY and the maximum is SATURDAY. Which date is
		// reached follows the default locale's week start.
		c.set(Calendar.DAY_OF_WEEK, c.getActualMinimum(Calendar.DAY_OF_WEEK));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(c.getTime());
	}

	/**
	 * 获取本周 DAY_OF_WEEK 最大值对应的日期
	 * 
	 * @return
	 */
	public static String getSunOfWeek() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, c.getActualMaximum(Calendar.DAY_OF_WEEK));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(c.getTime());
	}

	/**
	 * 获取本月第一天
	 * 
	 * @return
	 */
	public static String getFirstDayOfMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(c.getTime());
	}

	/**
	 * 获取本月最后一天
	 * 
	 * @return
	 */
	public static String getLastDayOfMonth() {
		Calendar c = Calendar.getInstance();
		// getActualMaximum follows month length and leap years, giving 29 for February in a leap
		// year.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(c.getTime());
	}

	/**
	 * 根据指定日期，返回下一个日期
	 * 
	 * @param data
	 * @param dateType
	 *            日期类型 d:以天 h:以小时
	 * @param amount
	 *            时间增量
	 * @return Date
	 */
	public static Date getNextDay(Date data, char dateType, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		switch (dateType) {
		case 'd':
			// 增加天数
			cal.add(Calendar.DATE, amount);
			break;
		case 'h':
			// 增加小时
			cal.add(Calendar.HOUR_OF_DAY, amount);
			break;
		// Any type other than 'd' or 'h' returns the input time unchanged.
		default:
			break;
		}
		return cal.getTime();
	}

	/**
	 * 根据指定类型来比较日期 返回差值
	 * 
	 * @param date1
	 * @param date2
	 * @param dateType
	 *            m:以分钟 h:以小时 其他:以秒
	 */
	public static long compareDate(Date date1, Date date2, char dateType) {
		try {
			// The difference is positive when date1 is later, and integer division truncates.
			// Example: 90 seconds with 'm' gives 1. On failure, such as a null date, the current
			// epoch milliseconds is returned instead of a difference.
			long value = (date1.getTime() - date2.getTime()) / 1000;
			if ('m' == dateType) {
				value = value / 60;
			} else if ('h' == dateType) {
				value = value / 3600;
			}
			return value;
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	/**
	 * 根据给定的日期和格式，返回时间字符串
	 * 
	 * @param date
	 *            时间
	 * @param format
	 *            格式
	 * @return 指定时间格式的字符串
	 */
	public static String getDateTimeByStr(Date date, String format) {
		// A null date means now, and a null format means the default pattern.
		date = date == null ? new Date() : date;
		format = format == null ? "yyyy-MM-dd HH:mm:ss" : format;
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * 根据给定的字符串，返回时间Date
	 * 
	 * @param date
	 *            时间
	 * @param format
	 *            格式
	 * @return date
	 */
	public static Date getStrByDataTime(String date, String format) {
		// Null input yields now, while unparseable input yields null.
		if (date == null) {
			return new Date();
		}
		format = format == null ? "yyyy-MM-dd HH:mm:ss" : format;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date dbdate = null;
		try {
			dbdate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbdate;
	}

	/**
	 * 字符串日期格式转换（不合法日期默认当前日期）
	 * 
	 * @param date
	 *            字符串日期
	 * @param format
	 *            转换后的日期格式
	 * @return
	 */
	public static String dateToString(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The input is always parsed with the default pattern, and format only shapes the output.
		// Unparseable input falls back to the current date.
		Date dbdate = getStrByDataTime(date, null);
		return dbdate == null ? getDateTimeByStr(new Date(), format) : sdf
				.format(dbdate);
	}

	/**
	 * Draws n distinct values from 1..m, which requires n <= m. Each pick is replaced by the last
	 * live pool entry and the pool shrinks. Example: n=2, m=5 gives two different numbers out of 1
	 * to 5.
	 */
	public static int[] randomNumber(int n, int m) {
		int k = m;
		int[] arrPool = new int[m];
		for (int i = 0; i < arrPool.length; i++) {
			arrPool[i] = i + 1;
		}

		int[] arrRnd = new int[n];
		for (int i = 0; i < arrRnd.length; i++) {
			int rm = (int) (k * Math.random());
			arrRnd[i] = arrPool[rm];
			arrPool[rm] = arrPool[k - 1];
			k--;
		}

		return arrRnd;
	}

	/**
	 * 将字符串重复四遍后每隔7位取一个字符，最多取16位
	 * 
	 * @param str
	 *            源字符串
	 * @return
	 */
	public static String getEvenStr(String str) {
		return RandomUtil.sampleEvenChars(str);
	}

	/**
	 * 获取倒序字符串
	 * 
	 * @param str
	 *            源字符串
	 * @return
	 */
	public static String getInvertedStr(String str) {
		return RandomUtil.reverseString(str);
	}

	/**
	 * 判断输入内容是否合法
	 * 
	 * @param input
	 *            输入内容
	 * @param expression
	 *            表达式
	 * @return
	 */
	public static boolean validInput(String input, String expression) {
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	/**
	 * 判断手机号的正确性
	 * 
	 * @param phone
	 *            手机号
	 * @return
	 */
	public static boolean checkoutPhoneNum(String phone, Context context) {
		boolean isMatched = false;
		if (TextUtils.isEmpty(phone)) {
			toastInfo(context,"请输入手机号");
			return isMatched;
		}
		// Accepts exactly 11 digits starting with 1.
		String telNumber = "^1\\d{10}";
		Pattern pattern = Pattern.compile(telNumber);
		Matcher matcher = pattern.matcher(phone);
		isMatched = matcher.matches();
		if (!isMatched) {
			toastInfo(context,"手机号码格式不正确");
		}
		return isMatched;
	}

	/**
	 * 显示的邮箱，用户名长度大于4时中间以******遮挡
	 * 
	 * @param str
	 * @return
	 */
	public static String getDisplayEmail(String str) {
		String subStr = new String(str);
		String name = subStr.split("@")[0];
		String domain = subStr.split("@")[1];
		if (name.length() > 4) {
			String subName1 = name.substring(0, 2);
			String subName2 = name.substring(name.length() - 2, name.length());
			subStr = subName1 + "******" + subName2 + "@" + domain;
		}
		return subStr;
	}

	/**
	 * 简单的toast提示
	 * 
	 * @param context
	 * @param info
	 */
	public static void toastInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 对字符串进行简单的加密处理
	 * @param info
	 * @return
	 */
	public static String encode(String info)  {
		try {
		byte[] data = info.getBytes("utf-8"); // 准备明文
		// The key uses the platform charset, as in decode, so both sides match while the key stays
		// ASCII.
		byte[] keys = "www.gamehost.example".getBytes(); // 准备密钥

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {// byte转整型时取无符号值
			// Each unsigned UTF-8 byte plus the unsigned key byte at the same position gives a
			// value from 0 to 510, written as "%" and the decimal. Example: 'A' (65) at index 0
			// with 'w' (119) gives "%184".
			int intData = (data[i] & 0x000000FF) + (keys[i%keys.length]&0X000000FF);
			sb.append("%"+intData);
		}
		return sb.toString();
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return info;
		}
	}

	/**
	 * 字串加密后的解密字符串
	 * @param info
	 * @return
	 */
	public static String decode(String info) {
		// Null or empty input is returned as is.
		if (info == null || info.length() == 0) {
			return info;
		}
		Matcher m = digitPattern.matcher(info);
		ArrayList<Integer> arr = new ArrayList<Integer>();
		// Every run of digits is one value, so any non-digit separator works, not only '%'.
		while(m.find()){
			try {
				String str = m.group();
				arr.add(Integer.valueOf(str));
			} catch (Exception e) {
				e.printStackTrace();
				return info;
			}
		}
		if(arr.size() > 0){
			try {
				byte[] data = new byte[arr.size()]; 
				byte[] keys = "www.gamehost.example".getBytes(); 
				for (int i = 0; i < data.length; i++) {
					// Subtracting the same positional key byte undoes encode. The cast keeps the
					// low 8 bits.
					data[i] = (byte) (arr.get(i) - (keys[i%keys.length]&0X000000FF));
				}
				return new String(data, "utf-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return info;
			}
		}
		return info;
	}

}

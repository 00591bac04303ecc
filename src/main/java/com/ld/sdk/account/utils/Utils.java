package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * Shared by all callers, so two guarded clicks anywhere in the app count as a double click.
     */
    private static long lastClickTime;

    /**
     * The application's manifest meta-data, every value as text; null when it can't be read.
     */
    public static Map<String, String> getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            Map<String, String> map = new HashMap<>();
            Bundle bundle = info.metaData;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Values of every type become text, so an integer 5 gives "5"; null values
                    // stay null.
                    map.put(key, value == null ? null : String.valueOf(value));
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null rather than an empty map, so callers must check, as isTestHost does.
            return null;
        }
    }

    /**
     * Meta-data "isTestHost" true picks the LD test hosts.
     */
    public static boolean isTestHost(Context context) {
        Map<String, String> info = getMetaData(context);
        // Only the exact text "true" counts; missing or unreadable meta-data means false.
        return info != null && "true".equals(info.get("isTestHost"));
    }

    public static boolean isEmptyString(String str) {
        return LdUtils.isEmptyString(str);
    }

    public static String getResString(Context context, String name) {
        return ResIdManger.getResString(context, name);
    }

    /**
     * A system property, "" when unset.
     */
    public static String getProperty(Context context, String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden from apps, so it is reached by reflection; any failure
            // gives "".
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean phoneValidation(String phone) {
        // 11 digits: a 1, then 3-9, then nine more digits.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6-20 characters, no spaces.
     */
    public static boolean passwordValidation(String password) {
        // \S excludes every kind of whitespace, not only spaces.
        return password != null && password.matches("^\\S{6,20}$");
    }

    /**
     * Mainland ID number (18 characters with check digit): the number itself when valid, else
     * the reason.
     */
    public static String IDCardValidate(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return "身份证号码长度或格式错误";
        }
        // Each of the first 17 digits is multiplied by its weight and the products summed.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // sum % 11 indexes the check characters, so remainder 0 needs "1" and remainder 2 needs
        // "X". A lower-case x is accepted.
        if (check.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证无效，不是合法的身份证号码";
        }
        return id;
    }

    /**
     * Taiwan, Macau and Hong Kong ID numbers: {region, gender or "N", the number}; null when the
     * form matches none.
     */
    public static String[] validateIdCard10(String id) {
        if (id == null) {
            return null;
        }
        // Brackets are dropped for matching only, so A123456(7) is checked as A1234567 while the
        // returned number keeps them.
        String card = id.replaceAll("[()]", "");
        // Taiwan form: a letter, 1 (M) or 2 (F), then eight digits.
        if (card.matches("^[A-Z][12]\\d{8}$")) {
            return new String[]{"台湾", card.charAt(1) == '1' ? "M" : "F", id};
        }
        // The Hong Kong form needs a leading letter, so it cannot overlap this all-digit form.
        if (card.matches("^[157]\\d{6}\\d$")) {
            return new String[]{"澳门", "N", id};
        }
        if (card.matches("^[A-Z]{1,2}\\d{6}[\\dA]$")) {
            return new String[]{"香港", "N", id};
        }
        return null;
    }

    /**
     * True for a second click within 500 ms of the last one.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Elapsed realtime ignores wall-clock changes, so setting the clock cannot fake or hide a
        // double click.
        boolean fast = time - lastClickTime < 500;
        // Updated even on a fast click, so steady tapping every 400 ms keeps counting as fast.
        lastClickTime = time;
        return fast;
    }
}

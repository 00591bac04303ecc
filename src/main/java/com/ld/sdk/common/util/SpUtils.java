/*
 * Reads and writes typed values in one private SharedPreferences file, device_shared_preferences,
 * and commit() writes synchronously. The string helpers skip the write or return "" on a null
 * context. The int, long and boolean helpers use the preferences directly and throw
 * NullPointerException on a null context. The secure string variants match the plain ones except
 * that they skip logging.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ld.sdk.account.utils.Logger;

public class SpUtils {
    public static final String SHOW_BIND_PHONE = "_showBindPhone";

    //flying ball position save
    public static final String FLYING_BALL_INDEX_X = "flying_ball_index_x";
    public static final String FLYING_BALL_INDEX_Y = "flying_ball_index_y";

    /**
     * A null context yields null, and only the string methods check for it.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null)
            return null;
        return context.getSharedPreferences("device_shared_preferences", Context.MODE_PRIVATE);
    }

    public static void setIntValue(Context context, String key, int value){
        Logger.d("set key:" + key + ",value:" + value, "sendLog");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        // commit() blocks until the write finishes. Its boolean result is not used here.
        editor.commit();
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongValue(Context context, String key) {
        // A missing key reads as 0L.
        return getPreferences(context).getLong(key, 0L);
    }

    /**
     * The value is never written to the log.
     */
    public static void setSecureStringValue(Context context, String key, String value){
        SharedPreferences prefs = getPreferences(context);
        if(prefs==null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void setStringValue(Context context, String key, String value){
        // Logging happens before the null check, so the key and value are logged even when nothing
        // is saved.
        Logger.d("set key:" + key + ",value:" + value, "sendLog");
        SharedPreferences prefs = getPreferences(context);
        if(prefs==null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void setBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 保存服务条款状态
     */
    public void save(Context context) {
        // Unlike the other methods this is an instance method, so it needs a SpUtils object. It
        // writes to the same file, so getBooleanValue(context, "saveServiceAgreement") reads the
        // result back.
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("saveServiceAgreement", true);
        editor.commit();
    }

    public static Boolean getBooleanValue(Context context, String key) {
        // A missing key reads as false.
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getIntValue(Context context, String key){
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        int value = getPreferences(context).getInt(key, 0);
        Logger.d("get key:" + key + ",value:" + value, "sendLog");
        return value;
    }

    public static int getIntValueDefaultValue(Context context, String key){
        // A missing key reads as -1, so a stored 0 stays distinguishable from an absent key.
        int value = getPreferences(context).getInt(key, -1);
        Logger.d("get key:" + key + ",value:" + value, "sendLog");
        return value;
    }

    public static String getSecureStringValue(Context context, String key){
        if(getPreferences(context)==null) return "";
        // A missing key reads as an empty string, the same value returned for a null context.
        String value = getPreferences(context).getString(key, "");
        return value;
    }

    public static String getStringValue(Context context, String key){
        if(getPreferences(context)==null) return "";
        String value = getPreferences(context).getString(key, "");
        Logger.d("get key:" + key + ",value:" + value, "sendLog");
        return value;
    }
}

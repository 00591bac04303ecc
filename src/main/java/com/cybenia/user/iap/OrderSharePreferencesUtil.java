/*
 * Reads and writes string, long and int values in one private preferences file, which is also the
 * file that holds pending orders. Writes use commit, so each call waits until the value is stored.
 * Reads fall back to "" for strings and 0 for numbers when a key is absent.
 */
package com.cybenia.user.iap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地存储
 */
public class OrderSharePreferencesUtil {
    private static final String ORDER_PREFS = "ald_game_order";
    public static final String UUID = "UUID";

    public static boolean setString(Context context,String key,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit's result tells whether the write was stored, and only setString passes it back to
        // the caller.
        return editor.commit();
    }
    public static Map getAllString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
        // Returns every key in the file with its stored value, whatever its type, so values set
        // through setLong or setInt appear here next to order records.
        return prefs.getAll();
    }

    public static String getString(Context context,String key) {
        SharedPreferences prefs = context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void removeString(Context context ,String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_PREFS,
                Context.MODE_PRIVATE).edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key).commit();
    }

    public static void setLong(Context context ,String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context ,String key) {
        SharedPreferences prefs = context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0l);
    }

    public static void setInt(Context context ,String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ORDER_PREFS,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context ,String key) {
        SharedPreferences prefs = context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }
}

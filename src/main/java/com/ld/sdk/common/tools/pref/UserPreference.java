/*
 * Wraps SharedPreferences around exactly two named files, one exposed by each static getter.
 * Values are typed booleans and strings with caller-given defaults.
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two preference files: one for the device (permission flags, advertising id), one for the user
 * (hidden accounts, login info).
 */
public class UserPreference {
    /**
     * The constructor is private, so these two instances are the only ones.
     */
    private static final UserPreference DEVICE = new UserPreference("ld_device_preference");
    private static final UserPreference USER = new UserPreference("ld_user_preference");

    private final String fileName;

    private UserPreference(String fileName) {
        this.fileName = fileName;
    }

    public static UserPreference getDevicePreference() {
        return DEVICE;
    }

    public static UserPreference getUserPreference() {
        return USER;
    }

    /**
     * The file is looked up from the caller's context on every access, so nothing is cached here.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getPrefBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public void setPrefBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background. A read
        // right after a set sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getPrefString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

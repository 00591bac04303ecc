/*
 * Reads details of the running app from the Android package manager and from asset files: manifest
 * meta-data entries, the label, the package name and the version name. Each method looks up the
 * app's own package through context.getPackageName() and makes its own fresh query. When that
 * lookup throws, the method returns a fixed fallback instead of propagating the error: an empty
 * string, 0, false, "sy" or null, depending on the method. The methods share no state and need no
 * call order.
 */
package com.cybenia.common.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ManifestUtils {

    /**
     * 获取ManifastData
     *
     * @param name
     * @return
     */
    public static String getMetaData(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            // GET_META_DATA is needed, because without it the returned ApplicationInfo does not
            // fill in its metaData bundle.
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Concatenating with an empty string turns any stored value type into text, so a key
            // that is absent yields the string "null" rather than the empty fallback.
            return metaData.get(name) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取ManifastData
     *
     * @param name
     * @return
     */
    public static int getMetaDataInt(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or holds a non-integer value, so a
            // result of 0 cannot be told apart from a real stored zero.
            return info.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取game type
     *
     * @return
     */
    public static String getGameType(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info;
        String clientType;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null for a missing key or for a value that is not a String, so a
            // numeric meta-data value also falls back to "sy".
            String metaClientType = info.metaData.getString("GOWAN_CLIENTTYPE");
            if (!TextUtils.isEmpty(metaClientType)) {
                clientType = info.metaData.get("GOWAN_CLIENTTYPE") + "";
            } else {
                clientType = "sy";
            }

            return clientType;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "sy";
    }


    public static Boolean getDebug(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing or non-boolean ALD_DEBUG entry reads as false.
            return info.metaData.getBoolean("ALD_DEBUG");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /***
     * 获取当前应用程序的名字
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 are enough here, since only the label is read and the meta-data is not
            // needed.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得包名
     */
    public static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getGameVersion(Context context) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest declares none, and the concatenation then
            // returns the text "null".
            version = packageInfo.versionName + "";
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        // The value is still null here, so a failed lookup returns null, while a missing package
        // manager returns "".
        return version;
    }

    public static String getGameName(Context context) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo
                    .loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        // The value stays "" when the package lookup failed.
        return appName;
    }

    public static String getAssetsPropertiesData(Context context, String propertiesFileName, String key) {
        if(TextUtils.isEmpty(propertiesFileName))
            return null;

        Properties properties = new Properties();
        AssetManager am = context.getAssets();
        // Try-with-resources closes the asset stream on every path, and an asset that cannot be
        // opened or parsed ends in the empty catch and yields null.
        try (InputStream ins = am.open(propertiesFileName)) {
            properties.load(ins);

            // Returns null when the key is absent from the file.
            return properties.getProperty(key);

        } catch (IOException e) {

        }
        return null;
    }
}

/*
 * Wraps AndroidX permission checks and runtime requests for phone state and external storage. The
 * request codes 88 and 90 let the activity's onRequestPermissionsResult tell the two requests
 * apart.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static final int PHONE_PERMISSION_REQUEST = 88;
    public static final int SDCARD_PERMISSION_REQUEST = 90;
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // Returns true only for PERMISSION_GRANTED. A permission not declared in the manifest
        // reads as denied.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 读取手机状态权限
     */
    public static void getPhoneStatusPermission(Activity context) {
        // Returns at once. The answer arrives later in the activity's callback with code
        // PHONE_PERMISSION_REQUEST.
        ActivityCompat.requestPermissions(context, new String[] { READ_PHONE_STATE }, PHONE_PERMISSION_REQUEST);
    }

    /**
     * 读取SD卡权限
     */
    public static void getSDCardPermission(Activity context) {
        // Asks for read and write storage together under one request code.
        ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, SDCARD_PERMISSION_REQUEST);
    }

    /**
     * 检查存储权限是否已授予
     */
    public static boolean checkStoragePermission(Context context) {
        // Checks only the write permission. The read permission is not consulted.
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

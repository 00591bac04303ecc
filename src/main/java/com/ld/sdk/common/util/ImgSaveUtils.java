/*
 * Saves a bitmap as a PNG whose name is built from the app label and an SDK uid, choosing the
 * storage path by Android version. On Android 10 (Q) and later it inserts through MediaStore.
 * Before that, it writes a file directly into an ldsdk folder on external storage. Both paths
 * return true only when the PNG was written.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImgSaveUtils {
    /**
     * A null bitmap returns false before any storage is touched. If the label lookup fails, string
     * concatenation gives a name such as null_123.png.
     */
    public static boolean saveImage(Activity activity, String sdkUid, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        String appName = getAppName(activity);
        String fileName = appName + "_" + sdkUid + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageToMediaStore(activity, bmp, fileName);
        }else {
            return saveImageToGallery(activity, bmp, fileName);
        }
    }

    private static boolean saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        boolean quality = false;
        // On this older path the file goes under the external storage root, which needs the
        // storage permission that PermissionUtils requests.
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "ldsdk";
        File dir = new File(appDir);
        if (!dir.exists()) {
            // The mkdir result is not checked. If the folder cannot be created, opening the stream
            // throws an IOException and the method returns false.
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 60 does not change the output. The compress
            // result becomes the return value.
            quality = bmp.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast makes the new file appear in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return quality;
    }

    /**
     * Inserts a pending row first, so other apps do not see a half-written image. It then streams
     * the PNG into that row, and a second update clears the pending flag and the expiry.
     */
    private static boolean saveImageToMediaStore(Context context, Bitmap bmp, String fileName) {
        long currentTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + "ldsdk");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTime / 1000);
        // The expiry is set one day ahead, so the system can drop the pending entry if it is never
        // finalized.
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (currentTime + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        boolean state = false;
        final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A failed compress returns false right away, before the pending flag is cleared.
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
            }
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            state = true;
        } catch (IOException e) {
            // On an IOException, the inserted row is deleted only on Android 11 (R) and later. The
            // state stays false either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null, null);
            }
        }
        return state;
    }

    /**
     * Returns null on any failure, including a missing package.
     */
    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label is read whether it is a resource or a literal string.
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Looks up resources by type and name at runtime with getIdentifier against the host app's
 * package, so SDK code can use layouts, ids, strings and dimensions without compiled R references.
 * The styleable lookup uses reflection on generated R classes instead.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ResIdManger {
    public static int getResId(Context context, String resType, String resName) {
        // getIdentifier returns 0 when no resource matches, and callers receive that 0 unchanged.
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    public static <T extends View> T getResViewId(Context context, String resName, View view) {
        return view.findViewById(context.getResources().getIdentifier(resName, "id", context.getPackageName()));
    }

    public static View getResLayout(Context context, String resName, ViewGroup vg) {
        // When vg is non-null, the inflated layout is attached to it and vg itself is returned,
        // not the new child.
        return LayoutInflater.from(context).inflate(getResId(context, "layout", resName), vg);
    }

    public static String getResString(Context context, String resName) {
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(resName, "string", context.getPackageName()));
    }

    public static int getResTextSize(Context context, String resName) {
        // Converts the dimension to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(getResId(context, "dimen", resName));
    }

    public static int[] getStyleableIntArray(Context context, String resNamePackage, String resName) {
        int[] stylableIntArray = null;
        try {
            // resNamePackage is appended directly to the package name, so it must include the
            // leading separator, for example ".R$styleable".
            Class<?> styleable = Class.forName(context.getPackageName() + resNamePackage);
            Field styleableByName = styleable.getDeclaredField(resName);
            stylableIntArray = (int[])styleableByName.get(null);
        } catch (Exception e) {
            // Falls back to a fixed package name. If both lookups fail, the array stays null and
            // both stack traces are printed.
            try {
                Class<?> styleable = Class.forName("com.example.ldsdk" + resNamePackage);
                Field styleableByName = styleable.getDeclaredField(resName);
                stylableIntArray = (int[])styleableByName.get(null);
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
            }
        }
        return stylableIntArray;
    }
}

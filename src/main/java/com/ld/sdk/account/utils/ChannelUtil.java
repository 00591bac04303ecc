/*
 * Reads the channel name from the installed APK's file list rather than from resources. The entry
 * name after the prefix is the channel.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel written into the APK as an empty entry META-INF/ldchannel_&lt;channel&gt;; "" when there
 * is none.
 */
public class ChannelUtil {
    private static final String PREFIX = "META-INF/ldchannel_";

    public static String getChannel(Context context) {
        // Try-with-resources closes the APK zip on every path.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in zip order wins. For example, META-INF/ldchannel_abc
                // gives "abc".
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            // An unreadable APK is only logged, and the method falls through to "".
            Logger.d("ChannelUtil", "no channel: " + e);
        }
        return "";
    }
}

/*
 * Static helpers for the SDK's UI and flows. They cover link and APK launching, the download cache
 * path, unread-coupon tracking, random credentials, masking, price and date text, keyword
 * highlighting and dp conversion. Only getUnread keeps state, in the "ld_coupon" preference file.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.utils.FileUtil;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LdUtils {
    /**
     * Link types of intentBrowser (a message's linkType as text).
     */
    public static final String INTENT_WEB = "2";
    public static final String INTENT_COUPON = "3";
    public static final String INTENT_GIFT = "4";

    /**
     * 32 characters in all, with l, o, 0 and 1 left out.
     */
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmptyString(String str) {
        // Whitespace-only text also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Opens the url in the browser; nothing for an empty url.
     */
    public static void intentBrowser(Context context, String type, String url) {
        if (isEmptyString(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows the start from a context that is not an activity. A missing handler
            // throws, and the exception is caught and printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installApk(Context context, String path) {
        if (!isEmptyString(path)) {
            FileUtil.installPackage(context, new File(path));
        }
    }

    /**
     * Where the update APK is downloaded.
     */
    public static String getDiskCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Counts the coupons not seen before under prefKey, marks them isNew and remembers them as
     * seen.
     */
    public static int getUnread(Context context, List<CouponBean> list, String prefKey) {
        SharedPreferences sp = context.getSharedPreferences("ld_coupon", Context.MODE_PRIVATE);
        // The returned set is copied because Android forbids modifying the instance that
        // getStringSet returns.
        Set<String> seen = new HashSet<>(sp.getStringSet(prefKey, new HashSet<String>()));
        int unread = 0;
        for (CouponBean bean : list) {
            // add is true only for an id not seen yet. With seen {1,2} and ids 2,3,3, only the
            // first 3 is marked new, and the result is 1.
            if (seen.add(String.valueOf(bean.id))) {
                bean.isNew = true;
                unread++;
            }
        }
        // Every id ever seen stays stored under prefKey, so the set only grows.
        sp.edit().putStringSet(prefKey, seen).apply();
        return unread;
    }

    /**
     * 8 random letters and digits, for the quick-register name and password.
     */
    public static String getRandomUserNameOrPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each of the 8 picks is uniform over CHARS via SecureRandom.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * "abcdef@x.com" gives "ab****@x.com".
     */
    public static String emailHide(String email) {
        if (isEmptyString(email)) {
            return email;
        }
        int at = email.indexOf('@');
        int end = at < 0 ? email.length() : at;
        int keep = Math.min(2, end);
        StringBuilder sb = new StringBuilder(email.substring(0, keep));
        for (int i = keep; i < end; i++) {
            sb.append('*');
        }
        return sb.append(email.substring(end)).toString();
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * An amount in cents as "USD 9.99".
     */
    public static String getShowPrice(long amount, String currency) {
        // Locale.US fixes '.' as the decimal point. For example, 999 gives "9.99", and an empty
        // currency returns the number alone.
        String price = String.format(Locale.US, "%.2f", amount / 100.0);
        return isEmptyString(currency) ? price : currency + " " + price;
    }

    public static String getDate(long time) {
        // A new formatter per call, using the device's locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Shows text with each key in it highlighted.
     */
    public static void stringColorStyle(TextView textView, String key, String text) {
        SpannableString span = new SpannableString(text);
        if (!isEmptyString(key)) {
            int start = text.indexOf(key);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD521")), start,
                        start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so matches never overlap. For example, key
                // "aa" in "aaa" colours only the first two characters.
                start = text.indexOf(key, start + key.length());
            }
        }
        textView.setText(span);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5f rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

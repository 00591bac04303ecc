/*
 * Singleton for third-party account helpers: it remembers an activity, tracks a static logout flag
 * and opens this app's Play Store page. logOut sets isLogOut, and checkThirdLogining reports false
 * whatever that flag holds.
 */
package com.cybenia.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.util.device.ManifestUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;

public class ThirdLoginImpl {
    /**
     * Static, so it is shared by every caller; logOut sets it true and no method here resets it.
     */
    public static boolean isLogOut = false;
    private Activity mActivity;

    private ThirdLoginImpl() {
    }

    public void initThirdLogin(Activity activity) {
        mActivity = activity;
    }

    public boolean checkThirdLogining(Activity activity) {
        FLogger.d("checkThirdLogining ");
        if (isLogOut) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Only sets the flag; the result callback is not invoked.
     */
    public void logOut(LogoutResultInterface result) {
        isLogOut = true;
    }

    public static final ThirdLoginImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThirdLoginImpl INSTANCE = new ThirdLoginImpl();
    }

    public interface LogoutResultInterface {
        public void result(boolean isSuccess);
    }


    /**
     * Looks up the Play Store package; NameNotFoundException means it is absent, which logs a
     * message and returns false.
     */
    private boolean CheckGooglePlay(Activity context) {
        PackageManager packageManager = context.getPackageManager();
        boolean have = true;
        try {
            packageManager.getPackageInfo("com.android.vending", 8256);
        } catch (PackageManager.NameNotFoundException e) {
            have = false;
        }
        if (!have) {
            Logger.d("没有Google商店框架");
        }
        return have;
    }

    /**
     * Opens this app's page in the Play Store app; if that fails the callback hears of it.
     */
    public void transferToAppStore(Context context, ExtendCallBack extendCallBack) {
        // setPackage pins the intent to the Play Store app, so without that app startActivity
        // throws and the callback gets onFailed; NEW_TASK lets a non-activity context start it.
        String marketPkg = "com.android.vending";
        try {
            Uri uri = Uri.parse("market://details?id=" + ManifestUtils.getPackageName(context));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // onSuccess means the store screen was launched, not that the user did anything there.
            extendCallBack.onSuccess();
        } catch (Exception e) {
            extendCallBack.onFailed(e);
        }
    }

    public void share(Activity context, Object obj, ExtendCallBack callBack) {

        boolean isString = obj instanceof String;
        boolean isBitmap = obj instanceof Bitmap;
    }

    public void invite(Activity context, String id, ExtendCallBack callBack) {

    }

    public void fansHome(Activity context, String url, ExtendCallBack callBack) {

    }

}

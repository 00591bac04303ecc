package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.analytics.AnalyticsManager;

/**
 * Reports of the LD SDK's own user events. No ad-serving build here, so isAdServing is false.
 */
public class LdReportDataMgr {
    private static LdReportDataMgr instance;
    /**
     * Never set in this class, so it stays false.
     */
    private boolean isAdServing;

    public static synchronized LdReportDataMgr getInstance() {
        if (instance == null) {
            instance = new LdReportDataMgr();
        }
        return instance;
    }

    public boolean isAdServing() {
        return isAdServing;
    }

    /**
     * A new account was registered: type names the way, e.g. "账号注册".
     */
    public void setRegister(String account, String type) {
        // The account name goes into the debug log together with the type.
        Logger.d("LdReportDataMgr", "register " + account + " " + type);
        // Only the type is reported, as a page name. The account is not passed on.
        AnalyticsManager.getInstance().reportPage(type);
    }

    public void activityPause(Activity activity) {
        // Only logs: nothing is reported on pause.
        Logger.d("LdReportDataMgr", "pause " + activity.getClass().getSimpleName());
    }
}

/*
 * Lazily created singleton facade that forwards each game-facing call to one ISdkApi made with the
 * manager. The game's activity lifecycle drives onResume and onPause, which show or hide the float
 * window, and onPause also logs the pause. getInstance is synchronized, so concurrent first calls
 * share one instance.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.listener.LoginListener;

/**
 * The LD SDK's entry point for the game: one SdkApiImpl behind it.
 */
public class LdSdkManger {
    private static LdSdkManger instance;
    /**
     * Created once per manager, so every call reaches the same implementation and whatever state
     * it keeps.
     */
    private final ISdkApi sdkApi = new SdkApiImpl();

    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    public void init(Activity activity, InitCallBack callBack) {
        sdkApi.init(activity, callBack);
    }

    public void showLoginView(Activity activity, LoginListener listener) {
        sdkApi.showLoginView(activity, listener);
    }

    public void autoLogin(Activity activity, LoginListener listener) {
        sdkApi.autoLogin(activity, listener);
    }

    public void showChargeView(Activity activity, LdGamePayInfo payInfo, PayCallback payCallback) {
        sdkApi.showChargeView(activity, payInfo, payCallback);
    }

    public void showExitView(Activity activity, ExitCallBack exitCallBack) {
        sdkApi.showExitView(activity, exitCallBack);
    }

    public void enterGame(Context context, GameRoleInfo roleInfo, EntryCallback callback) {
        sdkApi.enterGame(context, roleInfo, callback);
    }

    public void DoRelease(Activity activity) {
        sdkApi.DoRelease(activity);
    }

    /**
     * The game's activity is back: the ball shows again when someone is logged in.
     */
    public void onResume(Activity activity) {
        showFloatView(activity);
    }

    /**
     * The game's activity leaves the screen: the ball goes with it.
     */
    public void onPause(Activity activity) {
        hideFlowView(activity);
        // LdReportDataMgr only logs the paused activity's class name here; it sends no report.
        LdReportDataMgr.getInstance().activityPause(activity);
    }

    public void showFloatView(Activity activity) {
        // Both float-window methods go through showFloatWindow, true to show and false to hide.
        sdkApi.showFloatWindow(activity, true);
    }

    public void hideFlowView(Activity activity) {
        sdkApi.showFloatWindow(activity, false);
    }
}

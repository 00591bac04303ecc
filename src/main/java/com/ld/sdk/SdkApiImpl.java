/*
 * Implements the SDK's public entry points: initialization, login, pay, exit, entering the game
 * and page jumps. It keeps the current pay and exit dialogs so a repeated call does not open a
 * second one while one is showing, and it leaves account state to the LdAccountMgr and
 * UserAccountMgr singletons. Results reach callers through small listener classes such as
 * InitRequestListener, AutoLoginCallback and the exit listeners, each holding the caller's
 * callback.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.PermissionsListener;
import com.ld.sdk.account.entry.info.GameRoleInfo;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dialog.BaseDialog;
import com.ld.sdk.account.ui.dialog.ExitTipsDialog;
import com.ld.sdk.account.ui.dialog.GamePayDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.analytics.AnalyticsManager;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.PermissionUtils;
import com.ld.sdk.common.util.ResIdManger;

public class SdkApiImpl implements ISdkApi {
    private ExitTipsDialog exitDialog;
    private GamePayDialog payDialog;
    private PermissionsListener permissionsListener;

    @Override
    public String getLoginInfo() {
        return LdAccountMgr.getInstance().getLoginInfo();
    }

    @Override
    public void init(Activity activity, InitCallBack initCallBack) {
        Context applicationContext = activity.getApplicationContext();
        // The phone-state permission result is stored in device preferences before the managers
        // are initialized.
        UserPreference.getDevicePreference().setPrefBoolean(applicationContext, "phone_state_permission", PermissionUtils.checkPermission(applicationContext, PermissionUtils.READ_PHONE_STATE));
        UserAccountMgr.getInstance().init(activity);
        FlyingBall.getInstance().init(activity);
        // Opens a timed analytics event whose id is handed to InitRequestListener, which ends it
        // when the account manager reports back.
        int beginEvent = AnalyticsManager.getInstance().beginEvent("sdk_start", "初始化");
        LdAccountMgr.getInstance().init(applicationContext, new InitRequestListener(this, initCallBack, applicationContext, beginEvent));
    }



    @Override
    public void showLoginView(Activity activity, LoginListener loginListener) {
        // The listener is registered before the login screen starts so the login result can reach
        // it; per showFloatWindow, the float ball appears only if a session already exists.
        UserAccountMgr.getInstance().setLoginListener(loginListener);
        showFloatWindow(activity, true);
        try {
            // A failing startActivity is only printed; the listener stays registered but is not
            // told.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void autoLogin(Activity activity, LoginListener loginListener) {
        // The in-memory session is preferred; the saved user is loaded from storage only when none
        // exists.
        Session curSession = LdAccountMgr.getInstance().getCurSession();
        if (curSession == null) {
            curSession = AccountFileSystem.getInstance().autoLoadUser(activity.getApplicationContext());
        }
        // Without a session, or when its autoLogin flag is anything but 1, the interactive login
        // screen is shown instead.
        if (curSession == null || curSession.autoLogin != 1) {
            showLoginView(activity, loginListener);
            return;
        }
        UserAccountMgr.getInstance().setLoginListener(loginListener);
        LoginInfo loginInfo = new LoginInfo();
        // The session's stored user id, token and name are sent in auto mode; AutoLoginCallback
        // reopens the login view on failure.
        loginInfo.loginmode = LoginInfo.MODE_AUTO;
        loginInfo.uid = curSession.ldUserId;
        loginInfo.token = curSession.loginInfo;
        loginInfo.username = curSession.userName;
        LdAccountMgr.getInstance().login(loginInfo, new AutoLoginCallback(this, activity, loginListener));
    }

    @Override
    public void DoRelease(Activity activity) {
        // Teardown order: account manager, then the float ball is hidden and destroyed, then
        // activityPause is reported for the activity.
        UserAccountMgr.getInstance().unInit();
        showFloatWindow(activity, false);
        FlyingBall.getInstance().destroy();
        LdReportDataMgr.getInstance().activityPause(activity);
    }



    @Override
    public void showChargeView(Activity activity, LdGamePayInfo ldGamePayInfo, PayCallback payCallback) {
        Session curSession = LdAccountMgr.getInstance().getCurSession();
        // Checks run in order, a missing session or empty user name first, then missing or invalid
        // pay info; each shows a failure dialog whose action calls payFail with the same message.
        if (curSession == null || LdUtils.isEmptyString(curSession.userName)) {
            showPayError(activity, "Not Logged In", payCallback);
        } else if (ldGamePayInfo == null || ldGamePayInfo.checkError()) {
            showPayError(activity, ResIdManger.getResString(activity, "ld_pay_parameter_error_text"), payCallback);
        } else if (this.payDialog == null || !this.payDialog.isShowing()) {
            this.payDialog = new GamePayDialog(activity, ldGamePayInfo, payCallback);
        }
    }

    private static void showPayError(Activity activity, String message, PayCallback payCallback) {
        BaseDialog.createPayFailDialog(activity, message, new PayFailCallback(payCallback, message)).show();
    }

    @Override
    public void showFloatWindow(Activity activity, boolean show) {
        // Hiding wins when show is false or no session exists, so the ball appears only for a
        // logged-in session.
        if (!show || LdAccountMgr.getInstance().getCurSession() == null) {
            FlyingBall.getInstance().disappear();
        } else {
            FlyingBall.getInstance().displayFull(activity);
        }
    }

    @Override
    public void showExitView(Activity activity, ExitCallBack exitCallBack) {
        // Prefers the UserAccountMgr handler so the dialog is built on that handler's thread;
        // without it the dialog is shown directly only on the main thread, and any other thread
        // gets onFinish(true) at once.
        Handler handler = UserAccountMgr.getInstance().getHandler();
        if (handler != null) {
            handler.post(new ShowExitViewRunnable(this, activity, exitCallBack));
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            showExitDialog(activity, exitCallBack);
        } else {
            exitCallBack.onFinish(true);
        }
    }

    /**
     * Package-private so ShowExitViewRunnable can call it; an exit dialog already showing is left
     * as is, keeping its earlier callback.
     */
    final void showExitDialog(Activity activity, ExitCallBack exitCallBack) {
        if (this.exitDialog == null || !this.exitDialog.isShowing()) {
            this.exitDialog = LdDialogHelper.showTipsOnlyNoClose(activity);
            this.exitDialog.setExitListener(new ExitConfirmListener(this, exitCallBack));
            this.exitDialog.setCloseListener(new ExitCancelListener(this, exitCallBack));
        }
    }



    @Override
    public void enterGame(Context context, GameRoleInfo gameRoleInfo, EntryCallback entryCallback) {
        // A null role info fails with "parameter error" before the session check, and with no
        // session the result is "no login"; both are skipped when entryCallback is null.
        if (gameRoleInfo == null) {
            if (entryCallback != null) {
                entryCallback.callback(false, "parameter error");
            }
        } else if (LdAccountMgr.getInstance().getCurSession() != null) {
            LdAccountMgr.getInstance().entry_game(gameRoleInfo, new EntryRequestListener(this, entryCallback));
        } else if (entryCallback != null) {
            entryCallback.callback(false, "no login");
        }
    }

    @Override
    public void jumpPage(Context context, String url, int pageId) {
        try {
            // Reuses LoginActivity, passing pageId and url as extras; a start failure is only
            // printed.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("pageId", pageId);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResultPhoneStatePermissions() {
        // Fires the pending listener once and clears it, so a repeat call does nothing.
        if (permissionsListener != null) {
            permissionsListener.callback();
            permissionsListener = null;
        }
    }

}

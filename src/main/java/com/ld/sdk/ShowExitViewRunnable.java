/*
 * Posted by SdkApiImpl.showExitView onto the UserAccountMgr handler, so the exit dialog is created
 * when that handler runs it; the activity and callback are held until then.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ExitCallBack;

class ShowExitViewRunnable implements Runnable {
    final Activity activity;
    final ExitCallBack exitCallback;
    final SdkApiImpl sdkApi;

    ShowExitViewRunnable(SdkApiImpl sdkApiImpl, Activity activity, ExitCallBack exitCallBack) {
        this.sdkApi = sdkApiImpl;
        this.activity = activity;
        this.exitCallback = exitCallBack;
    }

    public void run() {
        sdkApi.showExitDialog(activity, exitCallback);
    }
}

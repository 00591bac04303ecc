/*
 * Completes SDK initialization: it reports the result to the game's InitCallBack, starts analytics
 * with the account app id, then closes the timed analytics event opened in SdkApiImpl.init.
 */
package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.analytics.AnalyticsManager;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.listener.RequestListener;

class InitRequestListener implements RequestListener {
    final Context context;
    final InitCallBack initCallback;
    final SdkApiImpl sdkApi;
    final int sessionStartId;

    InitRequestListener(SdkApiImpl sdkApiImpl, InitCallBack initCallBack, Context applicationContext, int beginEvent) {
        this.sdkApi = sdkApiImpl;
        this.initCallback = initCallBack;
        this.context = applicationContext;
        this.sessionStartId = beginEvent;
    }

    public void callback(int code, String reason) {
        if (code == ResultCode.Result_Success) {
            this.initCallback.onSuccess();
        } else {
            this.initCallback.onError(reason);
        }
        // Analytics is initialized on both success and failure, and only after the game callback
        // has run.
        AnalyticsManager.getInstance().init(context, LdAccountMgr.getInstance().getAppId(), true);
        // On success the event is ended with a null reason; on failure the server reason is
        // recorded with it.
        if (code == ResultCode.Result_Success) {
            reason = null;
        }
        AnalyticsManager.getInstance().endEvent(context, sessionStartId, reason);
    }
}

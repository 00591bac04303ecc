/*
 * Exit listener for the exit dialog: confirming reports onFinish(true) to the caller's
 * ExitCallBack, while ExitCancelListener reports false for the close path.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ExitTipsDialog;

class ExitConfirmListener implements ExitTipsDialog.ExitListener {
    final ExitCallBack exitCallback;
    final SdkApiImpl sdkApi;

    ExitConfirmListener(SdkApiImpl sdkApiImpl, ExitCallBack exitCallBack) {
        this.sdkApi = sdkApiImpl;
        this.exitCallback = exitCallBack;
    }

    public void onExit() {
        exitCallback.onFinish(true);
    }
}

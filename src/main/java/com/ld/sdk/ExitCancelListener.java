/*
 * Close listener for the exit dialog: closing it reports onFinish(false) to the caller, paired
 * with ExitConfirmListener, which reports true.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ExitTipsDialog;

class ExitCancelListener implements ExitTipsDialog.CloseListener {
    final ExitCallBack exitCallback;
    final SdkApiImpl sdkApi;

    ExitCancelListener(SdkApiImpl sdkApiImpl, ExitCallBack exitCallBack) {
        this.sdkApi = sdkApiImpl;
        this.exitCallback = exitCallBack;
    }

    public void onClose() {
        exitCallback.onFinish(false);
    }
}

/*
 * Adapts the enter-game request result to the caller's EntryCallback, turning the numeric result
 * code into a success flag.
 */
package com.ld.sdk;

import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.listener.RequestListener;

class EntryRequestListener implements RequestListener {
    final EntryCallback entryCallback;
    final SdkApiImpl sdkApi;

    EntryRequestListener(SdkApiImpl sdkApiImpl, EntryCallback entryCallback) {
        this.sdkApi = sdkApiImpl;
        this.entryCallback = entryCallback;
    }

    public void callback(int code, String reason) {
        // entryCallback may be null, since enterGame passes it through unchecked; the reason is
        // forwarded whether or not the call succeeded.
        if (entryCallback != null) {
            entryCallback.callback(code == ResultCode.Result_Success, reason);
        }
    }
}

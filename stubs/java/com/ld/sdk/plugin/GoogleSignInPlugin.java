// Stand-in for the LD SDK's Google sign-in plug-in (a separate library wrapping Google Sign-In,
// named in assets plugin/plugin_config.xml). Signs in the device's test account.
package com.ld.sdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.LoginPlugin;
import com.ld.sdk.account.api.ThirdPartyLoginCallback;

import java.util.UUID;

public class GoogleSignInPlugin implements LoginPlugin {
    public static final String TEST_ACCOUNT = "ld.tester@gmail.com";

    @Override
    public void login(Activity activity, final ThirdPartyLoginCallback callback) {
        // A fresh id token per sign-in, answered later on the main thread as Google's would be.
        final String idToken = "google-" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(true, TEST_ACCOUNT, idToken);
            }
        });
    }
}

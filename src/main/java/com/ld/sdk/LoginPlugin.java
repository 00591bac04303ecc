package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ThirdPartyLoginCallback;

/**
 * The sign-in plug-in named in assets plugin/plugin_config.xml, which PluginConfigLoader creates:
 * it answers callback(true, account, token), or callback(false, reason, "").
 */
public interface LoginPlugin {
    /**
     * Only result true means signed in. Otherwise the account slot carries a reason.
     */
    void login(Activity activity, ThirdPartyLoginCallback callback);
}

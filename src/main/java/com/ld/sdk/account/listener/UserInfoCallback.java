/*
 * Delivers a single login result info object to the callback implementer.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.LoginResultInfo;

public interface UserInfoCallback {

    void callback(LoginResultInfo loginResultInfo);
}

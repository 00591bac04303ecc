/*
 * Listener for login success with user id, token and account type, errors and logout.
 */
package com.ld.sdk.account.listener;

public interface LoginListener {

    void onSuccess(String userId, String token, String accountType);

    void onError(String message);

    void onLogout();
}

/*
 * Reports a login outcome: three identifiers on success, or a failure message.
 */
package com.ld.sdk.account.listener;

public interface LoginCallback {

    void success(String userId,String token,String lgUserId);

    void fail(String message);
}

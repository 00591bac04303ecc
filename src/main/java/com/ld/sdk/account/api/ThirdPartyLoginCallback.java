/*
 * Callback delivering a third-party login result, its description and access token.
 */
package com.ld.sdk.account.api;

public interface ThirdPartyLoginCallback {

    void callback(boolean result, String resultDescription, String accessToken);
}

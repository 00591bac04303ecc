/*
 * Callback receiving a boolean result flag and a string payload.
 */
package com.ld.sdk.account.api;

public interface EntryCallback {

    void callback(boolean result,String data);
}

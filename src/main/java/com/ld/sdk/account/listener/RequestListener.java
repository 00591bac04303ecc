package com.ld.sdk.account.listener;

/**
 * Result of an account service: code 1000 on success, 1001 with a localized reason otherwise.
 */
public interface RequestListener {

    /**
     * Branch on code; msg is localized text meant only for display.
     */
    void callback(int code, String msg);
}

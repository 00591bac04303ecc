/*
 * Callback with no arguments, used by permission handling code.
 */
package com.ld.sdk.account.api;

public interface PermissionsListener {

    void callback();
}

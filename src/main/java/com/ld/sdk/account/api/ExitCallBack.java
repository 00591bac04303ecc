/*
 * Callback whose onFinish receives a boolean flag when exiting.
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {

    /**
     * 退出sdk
     */
    void onFinish(boolean action);
}

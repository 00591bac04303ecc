/*
 * Callback reporting initialization outcome: onSuccess, or onError with text.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     */
    void onError(String message);
}

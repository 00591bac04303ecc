/*
 * Passes a string response on success or a string message on failure.
 */
package com.cybenia.common.callback;

/**
 * 成功、失败回调接口
 */
public interface ResultCallBack {
    void onSuccess(String response);

    void onFailed(String message);
}

/*
 * Single-method callback that receives a finished request's response as a string.
 */
package com.cybenia.api;

public interface ApiCallBack {
    public void onFinish(String response);
}

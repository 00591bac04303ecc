/*
 * Callback reporting success or failure with any number of untyped arguments.
 */
package com.cybenia.common.callback;

public interface ExtendCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}

/*
 * Callback that receives a single untyped result object when work finishes.
 */
package com.cybenia.common.callback;

public interface ObjCallBack {
    void onFinish(Object t);
}

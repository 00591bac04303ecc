/*
 * Single callback with no arguments and no result data.
 */
package com.cybenia.common.callback;

public interface IBack {
    void callBack();
}

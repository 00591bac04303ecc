/*
 * Receives an integer result code from a payment notification.
 */
package com.cybenia.common.distribute;

public interface IPayNotifyBack {
    void getNotifyResult(int code);
}

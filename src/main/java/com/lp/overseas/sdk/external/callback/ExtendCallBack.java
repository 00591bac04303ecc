package com.lp.overseas.sdk.external.callback;

/**
 * 扩展功能回调，与 com.cybenia.common.callback.ExtendCallBack 相同
 */
public interface ExtendCallBack extends com.cybenia.common.callback.ExtendCallBack {
}

package com.lp.overseas.sdk.util.futils;

/**
 * 日志，同 com.cybenia.common.util.futils.FLogger
 */
public class FLogger extends com.cybenia.common.util.futils.FLogger {
}

package com.cybenia.common.util.futils;

/**
 * 用户界面模块使用的日志名，与 FLogger 相同
 */
public class Logger extends FLogger {
}

/*
 * Holds the initialization debug flag, which is false until setDebug is called.
 */
package com.cybenia.common.model;

public class InitConfiguration {

    boolean isDebug;//  调试模式

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * @param debug 是否启动 调试模式
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}

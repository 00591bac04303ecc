/*
 * Extension hook held as a lazily created singleton. Both switch statements contain only a default
 * branch, so every function id takes the same path.
 */
package com.cybenia.sdk;

import android.app.Activity;

import com.cybenia.common.callback.ExtendCallBack;

/**
 * 扩展接口
 * 用于对接与自定义功能
 */
public class Extend {


    private static Extend extend = null;

    private Extend() {
    }

    /**
     * 单例
     *
     * @return
     */
    public static Extend getInstance() {
        if (extend == null) {
            extend = new Extend();
        }
        return extend;
    }


    /**
     * 判断是否支持某功能，当前均返回true
     */
    public boolean isFunctionSupported(int functionId) {
        // 判断是否支持
        switch (functionId) {
            default:
                return true;
        }
    }

    /**
     * 调用扩展功能，当前为空实现
     *
     * @param extendCallBack = callBack
     * @param params         = 0, 上下文; 1,参数1; ...  n, 参数n;
     */
    public void callFunctionWithParamsCallBack(Activity mActivity, int functionId,
                                               ExtendCallBack extendCallBack, Object...
            params) {
        // extendCallBack and params are never used, so a caller waiting on the callback gets no
        // reply.
        switch (functionId) {

            default:
                break;
        }
    }


}

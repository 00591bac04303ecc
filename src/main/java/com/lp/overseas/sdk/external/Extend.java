/*
 * Lazily built singleton for extension function calls; isFunctionSupported answers true for every
 * funcType, including unknown ones.
 */
package com.lp.overseas.sdk.external;

import android.app.Activity;

import com.lp.overseas.sdk.external.callback.ExtendCallBack;

public class Extend {
    private static Extend extend = null;


    private Extend() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterward.
     */
    public static Extend getInstance() {
        if (extend == null)
            extend = new Extend();
        return extend;
    }

    public boolean isFunctionSupported(int funcType) {
        return true;
    }



    public void callFunctionWithParamsCallBack(final Activity activity, int funcType, ExtendCallBack extendCallBack, Object... funcParams) {

    }
}

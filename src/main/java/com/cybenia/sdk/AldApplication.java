/*
 * Application subclass that keeps a static reference to itself and passes its onCreate on to the
 * game manager singleton.
 */
package com.cybenia.sdk;

import android.app.Application;
import android.content.Context;

/**
 * 自定义Application，需要继承此Application
 */
public class AldApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AldGameManger.getInstance().applicationOnCreate(this);
    }

    public static Context getContext() {
        return context;
    }
}

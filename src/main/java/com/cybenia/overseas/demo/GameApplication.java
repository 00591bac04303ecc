/*
 * Application entry that, after the framework's onCreate, hands this application to the
 * AldGameManger singleton.
 */
package com.cybenia.overseas.demo;

import android.app.Application;

import com.cybenia.sdk.AldGameManger;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AldGameManger.getInstance().applicationOnCreate(this);
    }
}

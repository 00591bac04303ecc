/*
 * Contract for the calls an activity delegates to an adapter: application setup, each lifecycle
 * step, results, permission callbacks, and activity-starting requests. ActivityAdapter implements
 * it.
 */
package com.cybenia.common.distribute.resadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 将activity需要调用的方法抽象
 */
public interface IActivityAdapter {

     /**
      * ActivityAdapter stores this context for its static resource-id lookup, so this must be
      * called before that lookup is used.
      */
     void onApplicationInit(Context applicationContext);

    void onCreate(Activity act);

    void onStart(Activity act);

    void onResume(Activity activity);

    void onPause(Activity act);

    void onStop(Activity act);

    void onRestart(Activity act);

    void onDestroy(Activity act);

    void onNewIntent(Intent intent) ;

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) ;

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * ActivityAdapter returns null here, as it does for getResources.
     */
    ClassLoader getClassLoader();

    Resources getResources();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}

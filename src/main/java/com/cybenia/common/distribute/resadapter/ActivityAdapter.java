/*
 * Singleton adapter that an activity forwards its lifecycle calls to. It keeps the application
 * context in a static field so that getResId can look up resource ids by name, which means
 * onApplicationInit must run first. Most callbacks only log under TAG. onResume also clears the
 * atPay flag, onDestroy may drop the stored context, and the remaining interface methods do
 * nothing or return null.
 */
package com.cybenia.common.distribute.resadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

/**
 * 将 Activity 生命周期等对外接口调用抽象到 Adapter 中，按 Activity<->Adapter 的流程调用对应方法
 */
public class ActivityAdapter implements IActivityAdapter {
    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the single
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    /**
     * Looks up a resource id in the host package by name and type; it needs onApplicationInit to
     * have run.
     */
    public static int getResId(String name, String defType) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so
        // callers must treat 0 as "not found".
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
    
    /**
     * Public and mutable; every Log call in this class reads it at the moment of logging.
     */
    public static String TAG = ""; 

    /**
     * Static and shared by every caller of getResId; an activity's onDestroy clears it only if it
     * is that activity.
     */
    public static Context mContext;


    /**
     * onResume logs this flag and resets it to false if it was set.
     */
    private boolean atPay = false;

    @Override
    public void onApplicationInit(Context applicationContext) {
        mContext = applicationContext;
    }

    @Override
    public void onCreate(Activity act) {
    	Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity act) {
    	Log.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
    	Log.d(TAG, "onResume");
        Log.d(TAG, "atPay=======" + atPay);

        if (atPay) {
            atPay = false;
        }
    }

    @Override
    public void onPause(Activity act) {
    	Log.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity act) {
    	Log.d(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity act) {
    	Log.d(TAG, "onRestart");
    }

    @Override
    public void onDestroy(Activity act) {
    	Log.d(TAG, "onDestroy");
        // The comparison is by reference, so nothing is cleared when the stored context is the
        // application context rather than the destroyed activity.
        if (mContext == act) {
            mContext = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    	Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public ClassLoader getClassLoader() {
        // Supplies no class loader; callers receive null.
        return null;
    }

    @Override
    public Resources getResources() {
        // Supplies no resources; callers receive null.
        return null;
    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

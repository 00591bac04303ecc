// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no served
// registry here provides. Only the members the demo calls: it logs the settings, nothing is reported.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Only logged, while Crashlytics keeps this setting across app launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d("FirebaseCrashlytics", "collection enabled: " + enabled);
    }

    public void setUserId(String identifier) {
        Log.d("FirebaseCrashlytics", "user id: " + identifier);
    }
}

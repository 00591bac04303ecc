// Stand-in for the AppsFlyer SDK's request listener (com.appsflyer:af-android-sdk), which no
// served registry here provides.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}

// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), which no served registry here
// provides. Only the members the SDK calls. Nothing is sent: events are kept in memory and logged.
// As in the real SDK, a request fails without a dev key (init/start), and after
// waitForCustomerUserId(true) events are held until setCustomerIdAndLogSession gives the id.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean waitingForCustomerUserId;
    private String customerUserId;
    private boolean debugLog;
    private final List<Runnable> held = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void waitForCustomerUserId(boolean wait) {
        waitingForCustomerUserId = wait;
    }

    /**
     * The conversion listener is dropped and never called, unlike the real SDK, which reports
     * conversion data to it.
     */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        return this;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (!TextUtils.isEmpty(key)) {
            devKey = key;
        }
        send("start", null, listener);
    }

    public synchronized void setCustomerIdAndLogSession(String id, Context context) {
        customerUserId = id;
        waitingForCustomerUserId = false;
        List<Runnable> pending = new ArrayList<>(held);
        held.clear();
        for (Runnable r : pending) {
            r.run();
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        send(eventName, eventValues, listener);
    }

    /** The events sent so far, oldest first, each with the customer user id it went with. */
    public synchronized List<String> getLoggedEvents() {
        // The real SDK has no such member; tests read the events here.
        return new ArrayList<>(events);
    }

    private synchronized void send(final String name, final Map<String, Object> values, final AppsFlyerRequestListener listener) {
        if (waitingForCustomerUserId) {
            held.add(() -> send(name, values, listener));
            return;
        }
        if (TextUtils.isEmpty(devKey)) {
            if (listener != null) {
                listener.onError(41, "No dev key");
            }
            return;
        }
        String event = name + " " + (values == null ? "{}" : values.toString()) + " customerUserId=" + customerUserId;
        events.add(event);
        if (debugLog) {
            Log.d(TAG, "event " + event);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}

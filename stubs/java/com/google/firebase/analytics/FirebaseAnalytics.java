// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no served
// registry here provides. Only the members the SDK calls: events are kept in memory and logged,
// nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, while Firebase builds its instance from the app's context.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name is kept here, unlike Firebase, which drops events with invalid or reserved names.
     */
    public void logEvent(String name, Bundle params) {
        String event = name + " " + (params == null ? "{}" : params.toString());
        synchronized (events) {
            events.add(event);
            this.params.add(params == null ? new Bundle() : new Bundle(params));
        }
        Log.d("FirebaseAnalytics", "logEvent " + event);
    }

    /** The events logged so far, oldest first. */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The parameters of the events logged so far, in the same order, with their value types. */
    public List<Bundle> getLoggedParams() {
        synchronized (events) {
            return new ArrayList<>(params);
        }
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String LEVEL_UP = "level_up";
        public static final String PURCHASE = "purchase";
    }

    public static class Param {
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
    }
}

package com.ld.sdk.analytics;

/**
 * An event begun in AnalyticsManager.beginEvent and waiting for endEvent.
 */
class PendingEvent {
    /**
     * Name and value as given to beginEvent.
     */
    String name;
    String value;
    long startTime;
}

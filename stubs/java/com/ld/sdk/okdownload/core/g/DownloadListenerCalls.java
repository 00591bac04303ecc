// Stands in for the download library shaded into the LD SDK (okdownload): lets the task call the
// listener's protected callbacks.
package com.ld.sdk.okdownload.core.g;

import com.ld.sdk.okdownload.c;

public class DownloadListenerCalls {
    public static void started(b listener, c task) {
        listener.a(task);
    }

    public static void completed(b listener, c task) {
        listener.b(task);
    }

    public static void warn(b listener, c task) {
        listener.d(task);
    }

    public static void error(b listener, c task, Exception e) {
        listener.a(task, e);
    }
}

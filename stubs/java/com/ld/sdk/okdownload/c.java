// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// a download task that really downloads over okhttp into a folder, reporting start, length,
// progress, completion and errors to its listener.
package com.ld.sdk.okdownload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ld.sdk.okdownload.core.g.DownloadListenerCalls;
import com.ld.sdk.okdownload.core.g.b;
import com.ld.sdk.okdownload.core.info.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class c extends DownloadTask {
    private final String url;
    private final File parent;
    private final boolean filenameFromResponse;
    private final boolean callbackOnUiThread;
    private final int minIntervalMillis;
    private final boolean passIfAlreadyCompleted;
    private volatile File file;
    private Object tag;
    private boolean running;

    c(a_2 builder) {
        url = builder.url;
        parent = new File(builder.parentPath);
        filenameFromResponse = Boolean.TRUE.equals(builder.filenameFromResponse);
        callbackOnUiThread = builder.callbackOnUiThread;
        minIntervalMillis = builder.minIntervalMillis;
        passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    /** The downloaded file; null until the name is known. */
    public File m() {
        return file;
    }

    /** Sets the tag. */
    public void a(Object tag) {
        this.tag = tag;
    }

    /** Enqueues the download on a thread of its own. */
    public void a(final b listener) {
        synchronized (this) {
            if (running) {
                callback(new Runnable() {
                    public void run() {
                        DownloadListenerCalls.warn(listener, c.this);
                    }
                });
                return;
            }
            running = true;
        }
        new Thread(new Runnable() {
            public void run() {
                download(listener);
                synchronized (c.this) {
                    running = false;
                }
            }
        }, "okdownload-" + getId()).start();
    }

    private void download(final b listener) {
        callback(new Runnable() {
            public void run() {
                DownloadListenerCalls.started(listener, c.this);
            }
        });
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = e.with().connectionFactory.client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                parent.mkdirs();
                file = new File(parent, fileName(response));
                if (passIfAlreadyCompleted && total > 0 && file.length() == total) {
                    info = new DownloadInfo(1, total, total);
                } else {
                    info = new DownloadInfo(1, total, 0);
                    callback(new Runnable() {
                        public void run() {
                            listener.a(c.this, 1, 0, total);
                        }
                    });
                    write(body, total, listener);
                }
            }
            callback(new Runnable() {
                public void run() {
                    DownloadListenerCalls.completed(listener, c.this);
                }
            });
        } catch (final Exception ex) {
            callback(new Runnable() {
                public void run() {
                    DownloadListenerCalls.error(listener, c.this, ex);
                }
            });
        }
    }

    private void write(ResponseBody body, final long total, final b listener) throws IOException {
        long done = 0;
        long last = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (now - last >= minIntervalMillis) {
                    last = now;
                    progress(listener, done, total);
                }
            }
        }
        info = new DownloadInfo(1, total, done);
        progress(listener, done, total);
    }

    private void progress(final b listener, final long done, final long total) {
        callback(new Runnable() {
            public void run() {
                listener.a(c.this, done, total);
            }
        });
    }

    private String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (filenameFromResponse && disposition != null && disposition.contains("filename=")) {
            String name = disposition.substring(disposition.indexOf("filename=") + 9)
                    .replace("\"", "").trim();
            if (!name.isEmpty()) {
                return new File(name).getName();
            }
        }
        String path = response.request().url().encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download-" + getId() : name;
    }

    private void callback(Runnable runnable) {
        if (callbackOnUiThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Builder of a task: the url and the folder the file goes to. */
    public static class a_2 {
        final String url;
        final String parentPath;
        Boolean filenameFromResponse;
        boolean callbackOnUiThread = true;
        int minIntervalMillis = 3000;
        boolean passIfAlreadyCompleted = true;
        boolean preAllocateLength;
        boolean wifiRequired;
        int connectionCount;
        int priority;

        public a_2(String url, String parentPath) {
            this.url = url;
            this.parentPath = parentPath;
        }

        /** Pre-allocates the file's length (a single connection writes in order here). */
        public a_2 a(boolean preAllocate) {
            preAllocateLength = preAllocate;
            return this;
        }

        /** Takes the file name from the reply's Content-Disposition. */
        public a_2 a(Boolean fromResponse) {
            filenameFromResponse = fromResponse;
            return this;
        }

        /** Calls the listener on the main thread. */
        public a_2 b(boolean onUiThread) {
            callbackOnUiThread = onUiThread;
            return this;
        }

        /** Least time between two progress calls. */
        public a_2 b(int millis) {
            minIntervalMillis = millis;
            return this;
        }

        /** Passes at once when the file is already there whole. */
        public a_2 c(boolean pass) {
            passIfAlreadyCompleted = pass;
            return this;
        }

        /** Connection count (downloads here use one). */
        public a_2 a(int count) {
            connectionCount = count;
            return this;
        }

        /** Priority (tasks here each run on their own thread). */
        public a_2 c(int priority) {
            this.priority = priority;
            return this;
        }

        /** Builds the task. */
        public c a() {
            return new c(this);
        }
    }
}

/*
 * Keeps one process-wide downloader that sets up the shared OkDownload client on first use, then
 * queues one download task per call. The caller's listener is stored in a field that the single
 * DownloadListenerAdapter reads back for completion, error and progress events.
 */
package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.okdownload.core.connection.TlsSettings;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UpdateDownloader {
    private static UpdateDownloader instance;

    private DownloadTask downloadTask;
    /**
     * Built once per instance and reused for every task, so callbacks always go through this
     * object's current updateListener.
     */
    private DownloadListener3 taskListener = new DownloadListenerAdapter(this);
    /**
     * Overwritten on each startDownload; package-visible so the adapter can reach it.
     */
    UpdateDownloadListener updateListener;

    private boolean clientInitialized = false;

    public static synchronized UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    public void startDownload(Context context, String url, UpdateDownloadListener listener) {
        initDownloader(context);
        updateListener = listener;
        // A null filename lets the name come from the response; the later
        // setPassIfAlreadyCompleted(true) is the value the builder keeps, and progress callbacks
        // are spaced at least 500 ms apart on the UI thread.
        downloadTask = new DownloadTask.Builder(url, LdUtils.getDiskCachePath(context), null)
                .setPreAllocateLength(true)
                .setFilenameFromResponse(Boolean.TRUE)
                .setAutoCallbackToUIThread(true)
                .setFilenameFromResponse(Boolean.TRUE)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        downloadTask.setTag(url);
        downloadTask.enqueue(taskListener);
    }

    // Configures the shared download client only once
    private void initDownloader(Context context) {
        // The flag is set before building so later calls skip this block; the context from the
        // first call is the one OkDownload keeps.
        if (!clientInitialized) {
            clientInitialized = true;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.sslSocketFactory(TlsSettings.socketFactory(), TlsSettings.trustManager());
            builder.hostnameVerifier(TlsSettings.hostnameVerifier());
            builder.retryOnConnectionFailure(true);
            // Bypasses any system proxy for downloads.
            builder.proxy(Proxy.NO_PROXY);
            OkDownload.setSingletonInstance(new OkDownload.Builder(context)
                    .connectionFactory(new DownloadOkHttp3Connection.Factory().setBuilder(builder))
                    .build());
        }
    }
}

package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.LdUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UpdateDownloader {
    private static UpdateDownloader instance;

    private com.ld.sdk.okdownload.c downloadTask;
    private com.ld.sdk.okdownload.core.g.b taskListener = new DownloadListenerAdapter(this);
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
        downloadTask = new com.ld.sdk.okdownload.c.a_2(url, LdUtils.getDiskCachePath(context))
                .a(true)
                .a(Boolean.TRUE)
                .b(true)
                .a(Boolean.TRUE)
                .b(500)
                .c(false)
                .c(true)
                .a(1)
                .c(10)
                .a();
        downloadTask.a((Object) url);
        downloadTask.a(taskListener);
    }

    // Configures the shared download client only once
    private void initDownloader(Context context) {
        if (!clientInitialized) {
            clientInitialized = true;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.sslSocketFactory(com.ld.sdk.okdownload.core.b.d.a(), com.ld.sdk.okdownload.core.b.d.c());
            builder.hostnameVerifier(com.ld.sdk.okdownload.core.b.d.b());
            builder.retryOnConnectionFailure(true);
            builder.proxy(Proxy.NO_PROXY);
            com.ld.sdk.okdownload.e.a(new com.ld.sdk.okdownload.e.a_2(context)
                    .a(new com.ld.sdk.okdownload.core.b.b.a_2().a(builder))
                    .a());
        }
    }
}

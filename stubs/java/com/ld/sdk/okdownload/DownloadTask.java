// Stands in for the download library shaded into the LD SDK (okdownload): a download task, as the
// breakpoint cache sees it (the obfuscated c is the task itself).
package com.ld.sdk.okdownload;

import com.ld.sdk.okdownload.core.info.DownloadInfo;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadTask {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    volatile DownloadInfo info;

    public int getId() {
        return id;
    }

    /** Progress so far; null before the task connects. */
    public DownloadInfo getInfo() {
        return info;
    }
}

// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// the download listener (okdownload's DownloadListener3 shape).
package com.ld.sdk.okdownload.core.g;

import com.ld.sdk.okdownload.c;
import com.ld.sdk.okdownload.core.cause.ResumeFailedCause;

public abstract class b {

    /** Connected: the length to download is known (-1 when the server doesn't say). */
    public abstract void a(c task, int blockCount, long currentOffset, long totalLength);

    /** Retrying from the start, the breakpoint being unusable. */
    public abstract void a(c task, ResumeFailedCause cause);

    /** Bytes written so far. */
    public abstract void a(c task, long currentOffset, long totalLength);

    /** Started. */
    protected abstract void a(c task);

    /** Completed. */
    protected abstract void b(c task);

    /** Canceled. */
    protected abstract void c(c task);

    /** Not started: the same task is already running. */
    protected abstract void d(c task);

    /** Failed. */
    protected abstract void a(c task, Exception realCause);
}

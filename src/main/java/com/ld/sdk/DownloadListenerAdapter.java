/*
 * Forwards okdownload results to the UpdateDownloader's current UpdateDownloadListener: completion
 * passes the file path, failure signals an error, and progress becomes a percentage, while the
 * other callbacks do nothing. The listener field is read at each callback, so a listener set later
 * also receives events from tasks already running.
 */
package com.ld.sdk;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

class DownloadListenerAdapter extends DownloadListener3 {
    final UpdateDownloader owner;

    DownloadListenerAdapter(UpdateDownloader downloader) {
        super();
        owner = downloader;
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {

    }

    @Override
    protected void started(DownloadTask task) {

    }

    @Override
    protected void completed(DownloadTask task) {
        if (null != owner.updateListener) {
            // The path is null when the task reports no file.
            if (null != task.getFile())
                owner.updateListener.complete(task.getFile().getPath());
            else
                owner.updateListener.complete(null);
        }

    }

    @Override
    protected void canceled(DownloadTask task) {

    }

    @Override
    protected void warn(DownloadTask task) {

    }

    @Override
    protected void error(DownloadTask task, Exception realCause) {
        if (null != owner.updateListener) {
            owner.updateListener.error();
        }
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        // Example: 250 of 1000 bytes gives 25; a zero totalLength yields 0 or Integer.MAX_VALUE
        // after the cast.
        final int progress = (int) ((float) currentOffset / totalLength * 100);
        if (null != owner.updateListener) {
            owner.updateListener.progress(progress);
        }
    }
}

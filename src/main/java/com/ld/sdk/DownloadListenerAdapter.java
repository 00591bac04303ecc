package com.ld.sdk;

import com.ld.sdk.okdownload.core.cause.ResumeFailedCause;

class DownloadListenerAdapter extends com.ld.sdk.okdownload.core.g.b {
    final UpdateDownloader owner;

    DownloadListenerAdapter(UpdateDownloader downloader) {
        super();
        owner = downloader;
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, int blockIndex, long currentOffset, long totalLength) {

    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, ResumeFailedCause cause) {

    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task) {

    }

    @Override
    protected void b(com.ld.sdk.okdownload.c task) {
        if (null != owner.updateListener) {
            if (null != task.m())
                owner.updateListener.complete(task.m().getPath());
            else
                owner.updateListener.complete(null);
        }

    }

    @Override
    protected void c(com.ld.sdk.okdownload.c task) {

    }

    @Override
    protected void d(com.ld.sdk.okdownload.c task) {

    }

    @Override
    protected void a(com.ld.sdk.okdownload.c task, Exception realCause) {
        if (null != owner.updateListener) {
            owner.updateListener.error();
        }
    }

    @Override
    public void a(com.ld.sdk.okdownload.c task, long currentOffset, long totalLength) {
        final int progress = (int) ((float) currentOffset / totalLength * 100);
        if (null != owner.updateListener) {
            owner.updateListener.progress(progress);
        }
    }
}

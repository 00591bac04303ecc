/*
 * Tracks download progress and resume state for each okdownload task and passes it to one optional
 * Listener. Each task event gets or creates a BreakpointInfo in an InfoCache that uses this store
 * as its factory. It then copies block count, total length and offset from the library's
 * breakpoint info and sets the resumable, prepared and dirty flags. onTaskStart files a new item
 * and onTaskEnd takes it out. The other handlers do nothing when the cache gives no item, and no
 * listener call is made while the listener is null.
 */
package com.ld.sdk.okdownload.core.breakpoint.cache;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.concurrent.atomic.AtomicLong;

public class BreakpointStore implements InfoCache.InfoFactory<BreakpointStore.BreakpointInfo> {
    /**
     * The cache is built with this store as its factory, so every item it creates comes from
     * createInfo.
     */
    private final InfoCache<BreakpointInfo> cache = new InfoCache<>(this);
    private Listener listener;

    @Override
    public BreakpointInfo create(int t_id) {
        return createInfo(t_id);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 任务启动，插入一个新的breakInfo（也可用于缓存)
     *
     * @param task 下载任务
     */
    public void onTaskStart(DownloadTask task) {
        // No info is passed, so the new item keeps zero counts and null flags until onInfoReady or
        // onResumeFailed applies library info.
        final BreakpointInfo info = cache.insertNew(task, null);
        if (listener != null)
            listener.onTaskStarted(task, info);
    }

    /**
     * 任务结束，移除 breakInfo
     *
     * @param task  下载任务
     * @param cause 结束原因
     * @param e     结束异常
     */
    public void onTaskEnd(DownloadTask task, EndCause cause,
                          Exception e) {

        // remove never returns null. For a task that is not cached, it builds a detached item from
        // task.getInfo(), so the listener still receives one.
        final BreakpointInfo info = cache.remove(task, task.getInfo());
        if (listener != null)
            listener.onTaskEnded(task, cause, e, info);
    }

    /**
     * 用下载信息更新断点记录，标记为可续传
     *
     * @param task 下载任务
     * @param info 下载信息
     */
    public void onInfoReady(DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
        final BreakpointInfo breakpointInfo = cache.getOrCreate(task, info);
        // The result is null when the task is uncached and the cache will not create an item; the
        // update is then dropped.
        if (breakpointInfo == null)
            return;
        // applyInfo runs first, and its defaults for null flags are then overwritten, so
        // afterwards the item is resumable, prepared and dirty.
        breakpointInfo.applyInfo(info);
        breakpointInfo.resumable = true;
        breakpointInfo.prepared = true;
        breakpointInfo.dirty = true;
    }

    /**
     * 用下载信息更新断点记录，标记为不可续传；已准备过的记录会通知监听器
     *
     * @param task  下载任务
     * @param oldId 下载信息
     * @param cause 失败原因
     */
    public void onResumeFailed(DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo oldId,
                               ResumeFailedCause cause) {
        final BreakpointInfo info = cache.getOrCreate(task, oldId);
        if (info == null)
            return;
        info.applyInfo(oldId);
        // prepared is read after applyInfo, which keeps an earlier true, so only a second or later
        // preparation notifies. Example: onInfoReady followed by onResumeFailed reports the cause,
        // while onTaskStart followed by onResumeFailed only sets the flags.
        if (info.prepared) {
            if (listener != null)
                listener.onResumeFailed(task, cause);
        }
        info.prepared = true;
        info.resumable = false;
        info.dirty = true;
    }

    /**
     * 通知监听器当前的块数与进度
     *
     * @param task 下载任务
     */
    public void onTaskRestored(DownloadTask task) {
        final BreakpointInfo info = cache.getOrCreate(task, task.getInfo());
        if (info == null)
            return;
        // Boolean.TRUE.equals counts null flags as false. dirty is cleared only for a resumable
        // item; a non-resumable item stays dirty.
        if (Boolean.TRUE.equals(info.resumable) && Boolean.TRUE.equals(info.dirty)) {
            info.dirty = false;
        }
        if (listener != null)
            listener.onBlocksRestored(task, info.blockCount, info.currentOffset.get(),
                    info.totalLength);
    }

    /**
     * 累加下载进度并通知监听器
     *
     * @param task      下载任务
     * @param increaseBytes 新增字节数
     */
    public void onFetchProgress(DownloadTask task, long increaseBytes) {
        final BreakpointInfo info = cache.getOrCreate(task, task.getInfo());
        if (info == null)
            return;
        // The add is atomic, so concurrent calls lose no bytes. Example: offset 1000 plus 500
        // reports 1500 against totalLength.
        info.currentOffset.addAndGet(increaseBytes);
        if (listener != null)
            listener.onProgress(task, info.currentOffset.get(), info.totalLength);
    }

    public BreakpointInfo createInfo(int t_id) {
        return new BreakpointInfo(t_id);
    }

    public interface Listener {
        /**
         * 当前块数与进度
         *
         * @param task        下载任务
         * @param blockCount
         * @param currentOffset
         * @param totalLength
         */
        void onBlocksRestored(DownloadTask task, int blockCount, long currentOffset,
                              long totalLength);

        /**
         * 已准备过的任务无法续传时调用
         *
         * @param task  下载任务
         * @param cause 失败原因
         */
        void onResumeFailed(DownloadTask task, ResumeFailedCause cause);

        /**
         * 下载进度
         *
         * @param task    下载任务
         * @param currentOffset
         * @param totalLength
         */
        void onProgress(DownloadTask task, long currentOffset, long totalLength);

        /**
         * 任务启动时，插入一个新的breakInfo
         *
         * @param task 下载任务
         */
        void onTaskStarted(DownloadTask task, BreakpointInfo info);

        /**
         * 任务结束，移除 breakInfo
         *
         * @param task 下载任务
         * @param cause 结束原因
         * @param realCause
         */
        void onTaskEnded(DownloadTask task, EndCause cause, Exception realCause, BreakpointInfo info);
    }

    /**
     * Cached state for one task id. A null Boolean flag means it has not been set yet, and
     * applyInfo fills it in.
     */
    public static class BreakpointInfo implements InfoCache.CacheItem {
        final int taskId;
        int blockCount;
        long totalLength;
        final AtomicLong currentOffset = new AtomicLong();
        volatile Boolean dirty;
        Boolean resumable;
        Boolean prepared;

        BreakpointInfo(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public int getId() {
            return taskId;
        }

        @Override
        public void applyInfo(com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info) {
            this.blockCount = info.getBlockCount();
            this.totalLength = info.getTotalLength();
            // The offset is replaced, not added to, so applying info discards any bytes counted by
            // onFetchProgress.
            this.currentOffset.set(info.getTotalOffset());
            if (prepared == null)
                prepared = false;
            // Defaults apply only to flags that are still unset. Example: a total offset of 2048
            // makes a fresh item resumable and 0 makes it non-resumable, while later calls keep
            // the earlier values.
            if (resumable == null)
                resumable = currentOffset.get() > 0;
            if (this.dirty == null)
                dirty = true;
        }
    }
}

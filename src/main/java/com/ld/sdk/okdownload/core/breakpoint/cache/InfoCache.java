/*
 * Holds BreakpointStore's per-task items. insertNew builds an item through the factory and files
 * it. getOrCreate looks it up and creates one only when caching is enabled. remove takes the item
 * out, or builds a detached one when the id is unknown. The current slot is checked before the
 * SparseArray, and both are read or changed only under the instance lock.
 */
package com.ld.sdk.okdownload.core.breakpoint.cache;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/**
 * Keeps one item per task id: the first in a single field, the rest in a SparseArray.
 */
public class InfoCache<T extends InfoCache.CacheItem> {
    final SparseArray<T> entries = new SparseArray<>();
    private final InfoFactory<T> factory;
    volatile T current;
    private Boolean cacheEnabled;

    InfoCache(InfoFactory<T> factory) {
        this.factory = factory;
    }

    public boolean isCacheEnabled() {
        // A null flag counts as disabled.
        return cacheEnabled != null && cacheEnabled;
    }

    T insertNew(DownloadTask task, BreakpointInfo info) {
        final int taskId = task.getId();

        // The factory runs outside the lock; only the filing below is locked.
        final T store = factory.create(taskId);

        synchronized (this) {
            // The current slot takes an item only while it is empty; after that, later items go to
            // entries, even ones with the same id.
            if (current == null) current = store;
            else entries.put(task.getId(), store);

            if (info != null) {
                store.applyInfo(info);
            }
        }
        return store;
    }

    T getOrCreate(DownloadTask task, BreakpointInfo info) {
        final int taskId = task.getId();

        T store;
        synchronized (this) {
            if (current != null && current.getId() == taskId) {
                store = current;
            } else {
                store = null;
            }
        }

        if (store == null) {
            synchronized (this) {
                store = entries.get(taskId);
            }
        }

        // When the id is absent and caching is disabled, the result is null, so callers must check
        // for it.
        if (store == null) {
            if (isCacheEnabled()) {
                store = insertNew(task, info);
            }
        }

        return store;
    }

    T remove(DownloadTask task, BreakpointInfo info) {
        final int taskId = task.getId();
        T store;
        synchronized (this) {
            if (current != null && current.getId() == taskId) {
                store = current;
                current = null;
            } else {
                store = entries.get(taskId);
                entries.remove(taskId);
            }
        }

        // The result is never null: an unknown id gets a new uncached item, filled from info when
        // info is non-null.
        if (store == null) {
            // not found
            store = factory.create(taskId);
            if (info != null) {
                store.applyInfo(info);
            }
        }

        return store;
    }

    public interface InfoFactory<T extends CacheItem> {
        T create(int id);
    }

    interface CacheItem {
        int getId();

        void applyInfo(BreakpointInfo info);
    }
}

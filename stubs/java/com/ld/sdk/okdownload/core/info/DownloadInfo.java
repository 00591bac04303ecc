// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// the progress record of one download.
package com.ld.sdk.okdownload.core.info;

public class DownloadInfo {
    private final int blockCount;
    private final long totalLength;
    private final long currentOffset;

    public DownloadInfo(int blockCount, long totalLength, long currentOffset) {
        this.blockCount = blockCount;
        this.totalLength = totalLength;
        this.currentOffset = currentOffset;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }
}

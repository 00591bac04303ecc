// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// how a download task ended.
package com.ld.sdk.okdownload.core.cause;

public enum EndCause {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED
}

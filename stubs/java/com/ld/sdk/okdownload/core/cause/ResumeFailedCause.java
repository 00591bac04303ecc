// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// why a download could not resume from its breakpoint.
package com.ld.sdk.okdownload.core.cause;

public enum ResumeFailedCause {
    INFO_DIRTY, FILE_NOT_EXIST, OUTPUT_STREAM_NOT_SUPPORT, RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED, RESPONSE_CREATED_RANGE_NOT_FROM_0, RESPONSE_RESET_RANGE_NOT_FROM_0
}

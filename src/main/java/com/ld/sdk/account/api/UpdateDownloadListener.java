package com.ld.sdk.account.api;

/**
 * Progress of the app update download.
 */
public interface UpdateDownloadListener {

    /**
     * Receives the path of the downloaded update once it is complete.
     */
    void complete(String path);

    void error();

    /**
     * @param progress percent done, 0-100
     */
    void progress(int progress);
}

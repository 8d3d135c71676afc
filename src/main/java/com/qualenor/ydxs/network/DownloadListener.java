package com.qualenor.ydxs.network;

/**
 * Download progress, reported from the thread that reads the body.
 */
public interface DownloadListener {
    /**
     * read bytes so far of total; total is -1 when the server did not say.
     */
    void onProgress(long read, long total);
}

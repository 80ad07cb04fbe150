// Stand-in for Fetch2's FetchListener (not served): the events the manager tells, on the main thread.
package com.tonyodev.fetch2;

/**
 * Fetch2's listener also hears queued, paused, cancelled, removed and deleted events, which this
 * one never gets.
 */
public interface FetchListener {
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);
}

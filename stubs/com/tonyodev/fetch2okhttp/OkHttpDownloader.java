// Stand-in for Fetch2's OkHttp downloader (not served).
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

/**
 * Performs no requests, unlike Fetch2's OkHttpDownloader. Downloads go through Fetch.Impl's own
 * client.
 */
public class OkHttpDownloader implements Downloader {
    private final FileDownloaderType type;

    public OkHttpDownloader(FileDownloaderType type) {
        this.type = type;
    }
}

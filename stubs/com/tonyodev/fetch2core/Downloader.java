// Stand-in for Fetch2's Downloader type (not served).
package com.tonyodev.fetch2core;

public interface Downloader {
    enum FileDownloaderType {
        SEQUENTIAL, PARALLEL
    }
}

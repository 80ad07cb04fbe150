package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

/**
 * Hears a running download: its progress in percent, and its end (finished or failed).
 */
public interface ActionListener {
    void onDownloadEnded();

    void onProgress(int percent);
}

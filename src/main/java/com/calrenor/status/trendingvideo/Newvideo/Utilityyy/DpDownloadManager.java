/*
 * Keeps the running profile-picture downloads by id and tells one listener when each starts or
 * stops, leaving the Fetch requests, recording and broadcast to ItemDownloads. It posts no
 * notification, since finished is not overridden here.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;

import java.util.Map;

/** DP downloads; a finished one is recorded in Favorite_DP_Download and announced with "...dp.complete". */
public class DpDownloadManager {

    public interface DownloadListener {
        void onDownloadChanged(DpItem dp);
    }

    /**
     * Read at every change; null means no screen is told.
     */
    private static DownloadListener listener;

    private static final ItemDownloads<DpItem> downloads =
            new ItemDownloads<DpItem>("com.hk.allstatus2018.dp.complete", "model_dp") {
                @Override
                void record(DpItem dp, FavoriteDb db) {
                    db.addDownload(dp);
                }

                @Override
                void changed(DpItem dp) {
                    if (listener != null) {
                        listener.onDownloadChanged(dp);
                    }
                }
            };

    public static boolean isDownloading(String id) {
        return downloads.tasks.containsKey(id);
    }

    public static Map<String, DownloadTask> getDownloads() {
        // Returns the live map itself, so it reflects later starts and ends.
        return downloads.tasks;
    }

    public static DownloadTask getDownload(String id) {
        return downloads.tasks.get(id);
    }

    public static void download(DpItem dp, int action, FavoriteDb db) {
        // The DP's image URL is the source and NetworkUtils picks the target file; the id as text
        // is the map key.
        downloads.download(String.valueOf(dp.getId()), dp, NetworkUtils.getFile(dp), dp.getImage(), action, db);
    }

    public static void cancelDownload(String id) {
        // An unknown id does nothing, and a removed task is no longer matched by later Fetch
        // events.
        downloads.cancel(id);
    }

    /** The one listener told when a DP starts or stops downloading. */
    public static void setDownloadListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }
}

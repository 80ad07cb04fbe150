/*
 * Holds what ItemDownloads needs to finish one download: the item, the share action, the database
 * to record into, and the Fetch request id that matches library events to this task, plus an
 * optional screen listener.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

/** One item's running download, telling its progress and end to the screen's listener. */
public class DownloadTask {
    /**
     * Kept as Object so one class serves every item kind; ItemDownloads casts it back to its own
     * type.
     */
    final Object item;
    final int action;
    final FavoriteDb favoriteDb;
    final int requestId;
    private ActionListener listener;

    DownloadTask(Object item, int action, FavoriteDb favoriteDb, int requestId) {
        this.item = item;
        this.action = action;
        this.favoriteDb = favoriteDb;
        this.requestId = requestId;
    }

    /** The listener hears the percentage through onProgress and the end through onDownloadEnded. */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks do nothing until a listener is set, so events before that are dropped, not
     * queued.
     */
    void progress(int percent) {
        if (listener != null) {
            listener.onProgress(percent);
        }
    }

    void ended() {
        if (listener != null) {
            listener.onDownloadEnded();
        }
    }
}

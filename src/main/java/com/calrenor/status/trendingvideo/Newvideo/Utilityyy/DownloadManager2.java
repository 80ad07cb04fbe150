/*
 * Keeps the running meme downloads by id and forwards each start and end to one listener, leaving
 * the Fetch work, recording and broadcast to ItemDownloads. No notification is posted, since
 * finished is not overridden here.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;

import java.util.Map;

/** Meme downloads; a finished one is recorded in Favorite_Jokes_Download and announced with "...jokes.complete". */
public class DownloadManager2 {

    public interface DownloadListener {
        void onDownloadChanged(JokesItem joke);
    }

    /**
     * Read at every change; null means no screen is told.
     */
    private static DownloadListener listener;

    /**
     * "model_jokes" is the extra key receivers of the completion broadcast read the JokesItem
     * from.
     */
    private static final ItemDownloads<JokesItem> downloads =
            new ItemDownloads<JokesItem>("com.hk.allstatus2018.jokes.complete", "model_jokes") {
                @Override
                void record(JokesItem joke, FavoriteDb db) {
                    db.addDownload(joke);
                }

                @Override
                void changed(JokesItem joke) {
                    if (listener != null) {
                        listener.onDownloadChanged(joke);
                    }
                }
            };

    public static boolean isDownloading(String id) {
        return downloads.tasks.containsKey(id);
    }

    public static Map<String, DownloadTask> getDownloads() {
        // The live map is returned, so it changes as downloads start and end.
        return downloads.tasks;
    }

    public static DownloadTask getDownload(String id) {
        return downloads.tasks.get(id);
    }

    public static void download(JokesItem joke, int action, FavoriteDb db) {
        // The image URL is the source; a JokesItem with id 7 becomes key "7", which isDownloading
        // and getDownload expect.
        downloads.download(String.valueOf(joke.getId()), joke, NetworkUtils.getFile(joke), joke.getImage(), action, db);
    }

    /** The one listener told when a meme starts or stops downloading. */
    public static void setDownloadListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }
}

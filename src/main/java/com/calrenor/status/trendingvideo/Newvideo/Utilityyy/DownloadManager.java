/*
 * Runs video downloads through one ItemDownloads instance whose three hooks add the video-specific
 * parts: writing the finished video into the video download table, telling the single screen
 * listener, and posting a completion notification. The public static methods expose the running
 * downloads, keyed by the video id as text. They also start a download, with the video's URL as
 * source and the file NetworkUtils picks as target, and cancel one. The listener field is read at
 * every change, so setting it later redirects all events that follow.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;

import java.util.Map;

/**
 * Video downloads. A finished video is recorded in fav_video, announced with
 * "com.hk.allstatus2018.video.complete" and shown in a notification whose action
 * VideoActionReceiver handles.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onDownloadChanged(ModelVideo video);
    }

    /**
     * Null until a screen sets it; the subclass below reads it at each change, so events go to
     * whichever listener was set last.
     */
    private static DownloadListener listener;

    /**
     * Fixes the broadcast action and the extra key under which the finished ModelVideo travels;
     * only this manager overrides finished, which is how videos alone get a notification.
     */
    private static final ItemDownloads<ModelVideo> downloads =
            new ItemDownloads<ModelVideo>("com.hk.allstatus2018.video.complete", "model_video") {
                @Override
                void record(ModelVideo video, FavoriteDb db) {
                    db.addDownload(video);
                }

                @Override
                void changed(ModelVideo video) {
                    if (listener != null) {
                        listener.onDownloadChanged(video);
                    }
                }

                @Override
                void finished(ModelVideo video, int action) {
                    // Runs after the row is recorded and the broadcast is sent, with the action
                    // the download was started with.
                    notifyDownloaded(video, action);
                }
            };

    public static boolean isDownloading(String id) {
        // True from the moment download puts the task until end or cancel removes it; the key is
        // the id as text, e.g. video 42 is "42".
        return downloads.tasks.containsKey(id);
    }

    public static Map<String, DownloadTask> getDownloads() {
        // Returns the live map, not a copy, so entries appear and vanish as downloads start and
        // end, and changes made through it alter this manager's own state.
        return downloads.tasks;
    }

    public static DownloadTask getDownload(String id) {
        return downloads.tasks.get(id);
    }

    public static void download(ModelVideo video, int action, FavoriteDb db) {
        // getVideo is the source URL; a second call for the same id replaces the earlier task in
        // the map.
        downloads.download(String.valueOf(video.getId()), video, NetworkUtils.getFile(video), video.getVideo(), action, db);
    }

    public static void cancelDownload(String id) {
        // An unknown id does nothing; a known one leaves the map at once, so a later Fetch event
        // for it matches no task and the listener is not called.
        downloads.cancel(id);
    }

    /** The one listener told when a video starts or stops downloading. */
    public static void setDownloadListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    private static void notifyDownloaded(ModelVideo video, int action) {
        Context context = AppController.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and creating one that already exists keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(context, VideoActionReceiver.class);
        open.putExtra("model_video", video);
        open.putExtra("id", video.getId());
        open.putExtra("action", action);
        // The video id as request code gives each video its own PendingIntent; FLAG_UPDATE_CURRENT
        // refreshes the extras when one with that code already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, video.getId(), open, PendingIntent.FLAG_UPDATE_CURRENT);
        // The tap and the Play action share one PendingIntent, so both send the same broadcast to
        // VideoActionReceiver.
        Notification notification = new NotificationCompat.Builder(context, "downloads")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(video.getName())
                .setContentText("Download complete")
                .setContentIntent(pendingIntent)
                .addAction(0, "Play", pendingIntent)
                .build();
        // With the video id as notification id, a second completion of the same video replaces its
        // earlier notification instead of adding another.
        manager.notify(video.getId(), notification);
    }
}

/*
 * A started service that reacts when the user removes the app's task. It then clears each download
 * in the shared download group that has not completed, deletes the partial file and stops itself.
 * AppController starts it whenever an activity is created, and it uses AppController's shared
 * Fetch instance. onBind returns null, so the service cannot be bound.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.service_ls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.MediaScanHelper;
import com.calrenor.status.trendingvideo.Model_cls.AppController;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.List;

public class BackgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Cleanup runs only when the download manager is not closed. Otherwise the service is not
        // stopped here.
        if (!(AppController.getInstance().downloadManager.isClosed())) {
            // The group listing arrives asynchronously through this callback. Closing and stopping
            // therefore happen inside it after the loop, not when onTaskRemoved returns.
            AppController.getInstance().downloadManager.getDownloadsInGroup(AppController.DOWNLOAD_GROUP_ID, new Func<List<Download>>() {
                @Override
                public void call(List<Download> downloads) {
                    // Remove every unfinished download together with its partial file
                    for (int i = 0; i < downloads.size(); i++) {
                        // An Exception only skips that one download. Anything else that is thrown
                        // closes the manager and stops the service, and the loop still goes on.
                        try {
                            if (downloads.get(i).getStatus() != Status.COMPLETED) {
                                int id = downloads.get(i).getId();
                                String path = downloads.get(i).getFile();
                                // The id is paused, cancelled, deleted and removed in turn. Then
                                // any file still at its path is deleted, and the path is handed to
                                // MediaScanHelper even when no file existed.
                                AppController.getInstance().downloadManager.pause(id);
                                AppController.getInstance().downloadManager.cancel(id);
                                AppController.getInstance().downloadManager.delete(id);
                                AppController.getInstance().downloadManager.remove(id);
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                                MediaScanHelper.scanFile(BackgroundService.this, file);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } catch (Throwable throwable) {
                            AppController.getInstance().downloadManager.close();
                            BackgroundService.this.stopSelf();
                        }
                    }
                    AppController.getInstance().downloadManager.close();
                    BackgroundService.this.stopSelf();
                }
            });
        }
        super.onTaskRemoved(rootIntent);
    }
}

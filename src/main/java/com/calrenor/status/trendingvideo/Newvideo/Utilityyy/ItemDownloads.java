/*
 * Runs one item kind's downloads on the application's Fetch and turns Fetch callbacks into the
 * manager's bookkeeping. download stores a DownloadTask under the item id, enqueues the request
 * and tells the manager. Fetch then calls onProgress, onCompleted or onError, and end finds the
 * task by request id. It removes the task, records a success, tells the task's listener,
 * broadcasts, and tells the manager again. Every instance listens on the same Fetch, so each
 * ignores events whose request id matches none of its tasks.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.content.Context;
import android.content.Intent;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The downloads of one kind of item, by item id, through the app's Fetch in its download group.
 * A finished file is recorded in FavoriteDb and announced with the broadcast that BaseActivity
 * listens for (the item and the action as extras); a failed one leaves no file.
 */
abstract class ItemDownloads<T extends Serializable> implements FetchListener {

    /**
     * Insertion order is kept, so getDownloads lists downloads in the order they began.
     */
    final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final String broadcastAction;
    private final String itemExtra;
    /**
     * The Fetch this instance last subscribed to; fetch() compares against it.
     */
    private Fetch fetch;

    ItemDownloads(String broadcastAction, String itemExtra) {
        this.broadcastAction = broadcastAction;
        this.itemExtra = itemExtra;
    }

    /** Records the finished item in its FavoriteDb download table. */
    abstract void record(T item, FavoriteDb db);

    /** Tells the manager's listener that the item started or stopped downloading. */
    abstract void changed(T item);

    /** Called after a download finished and was announced. */
    void finished(T item, int action) {
    }

    void download(String id, T item, File file, String url, int action, FavoriteDb db) {
        // The request carries the file path, so Fetch writes straight to the target NetworkUtils
        // chose.
        Request request = new Request(url, file.getPath());
        request.setGroupId(AppController.DOWNLOAD_GROUP_ID);
        // Put before enqueue, so a callback that arrives at once already finds the task.
        tasks.put(id, new DownloadTask(item, action, db, request.getId()));
        // If Fetch rejects the request, the task is ended as not done: it leaves the map and its
        // listener is told.
        fetch().enqueue(request, null, error -> end(request.getId(), false));
        // Called after the put, so a listener asking isDownloading sees true.
        changed(item);
    }

    void cancel(String id) {
        // Removing first means any later event for this request matches no task and end ignores
        // it.
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            fetch().remove(task.requestId);
        }
    }

    /** The application's Fetch; a new application (as in each test) brings a new one. */
    private Fetch fetch() {
        Fetch current = AppController.getInstance().downloadManager;
        // Reference comparison: the listener is added once per Fetch instance, and again when the
        // application supplies a new one.
        if (fetch != current) {
            fetch = current;
            fetch.addListener(this);
        }
        return fetch;
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        // All tasks are scanned because the map is keyed by item id, not request id; events for
        // other kinds match none.
        for (DownloadTask task : tasks.values()) {
            if (task.requestId == download.getId()) {
                task.progress(download.getProgress());
            }
        }
    }

    @Override
    public void onCompleted(Download download) {
        end(download.getId(), true);
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        // The partial file is removed before the task is ended.
        new File(download.getFile()).delete();
        end(download.getId(), false);
    }

    @SuppressWarnings("unchecked")
    private void end(int requestId, boolean done) {
        // Linear search by request id; when nothing matches, the method does nothing.
        for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task.requestId == requestId) {
                // The return below ends the loop straight after this removal, before the iterator
                // advances over the changed map.
                tasks.remove(entry.getKey());
                T item = (T) task.item;
                if (done) {
                    // Recorded before the listener and broadcast run, so anything they trigger
                    // finds the row in the database.
                    record(item, task.favoriteDb);
                }
                task.ended();
                if (done) {
                    Context context = AppController.getAppContext();
                    Intent intent = new Intent(broadcastAction);
                    // Setting the package limits the broadcast to this app's receivers.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(itemExtra, item);
                    intent.putExtra("action", task.action);
                    context.sendBroadcast(intent);
                    finished(item, task.action);
                }
                // Called for success and failure alike, after removal, so isDownloading already
                // returns false.
                changed(item);
                return;
            }
        }
    }
}

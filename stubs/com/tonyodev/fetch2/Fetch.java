// Stand-in for the Fetch2 download manager (com.tonyodev.fetch2), which no registry serves: only the
// members this app calls. Downloads run through OkHttp on background threads (as many at once as the
// configuration's concurrent limit) into the request's file; callbacks and listeners are told on the
// main thread. The list of downloads lives in memory for the life of the instance.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface Fetch {

    /** True once close() was called. */
    boolean isClosed();

    /** Queues the request; onQueued hears the request once queued, onFailed the error if it could not be. */
    Fetch enqueue(Request request, Func<Request> onQueued, Func<Error> onFailed);

    /** Tells func the downloads of the group. */
    Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /** Stops a queued or running download; its partial file stays. */
    Fetch pause(int id);

    /** Stops an unfinished download and marks it cancelled; its partial file stays. */
    Fetch cancel(int id);

    /** Stops the download, removes it from the list and deletes its file. */
    Fetch delete(int id);

    /** Stops the download and removes it from the list; its file stays. */
    Fetch remove(int id);

    /** Removes every download of the group from the manager's list; their files stay. */
    Fetch removeGroup(int group);

    /** Stops every running download; the instance is not used again. */
    void close();

    class Impl implements Fetch {
        private static FetchConfiguration defaultConfiguration;
        private final FetchConfiguration configuration;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<Integer, Entry> downloads = new LinkedHashMap<>();
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
        private final OkHttpClient client = new OkHttpClient();
        private ExecutorService workers;
        private volatile boolean closed;

        private Impl(FetchConfiguration configuration) {
            this.configuration = configuration;
        }

        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        /**
         * Each call builds a new instance, and a null default configuration falls back to one
         * worker. Fetch2 instead hands back one shared default instance while it is open, and
         * throws a FetchException when no default configuration was set.
         */
        public static Fetch getDefaultInstance() {
            return new Impl(defaultConfiguration);
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        /**
         * Nothing here refuses a closed instance. Fetch2 throws a FetchException from its calls
         * once close() has run.
         */
        @Override
        public synchronized Fetch enqueue(Request request, Func<Request> onQueued, Func<Error> onFailed) {
            File dir = new File(request.getFile()).getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                if (onFailed != null) {
                    main.post(() -> onFailed.call(Error.FILE_NOT_CREATED));
                }
                return this;
            }
            Entry entry = new Entry(request);
            downloads.put(entry.getId(), entry);
            if (workers == null) {
                int limit = configuration == null ? 1 : configuration.concurrentLimit;
                workers = Executors.newFixedThreadPool(limit, runnable -> {
                    Thread thread = new Thread(runnable, "fetch");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            workers.execute(() -> download(entry));
            if (onQueued != null) {
                main.post(() -> onQueued.call(request));
            }
            return this;
        }

        @Override
        public synchronized Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func) {
            List<Download> group = new ArrayList<>();
            for (Entry entry : downloads.values()) {
                if (entry.getGroup() == groupId) {
                    group.add(entry);
                }
            }
            main.post(() -> func.call(group));
            return this;
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch removeListener(FetchListener listener) {
            listeners.remove(listener);
            return this;
        }

        /**
         * No listener hears of the pause here, whereas Fetch2 calls onPaused.
         */
        @Override
        public synchronized Fetch pause(int id) {
            Entry entry = downloads.get(id);
            if (entry != null) {
                entry.stop(Status.PAUSED);
            }
            return this;
        }

        @Override
        public synchronized Fetch cancel(int id) {
            Entry entry = downloads.get(id);
            if (entry != null) {
                entry.stop(Status.CANCELLED);
            }
            return this;
        }

        @Override
        public synchronized Fetch delete(int id) {
            Entry entry = downloads.remove(id);
            if (entry != null) {
                entry.stop(Status.CANCELLED);
                new File(entry.getFile()).delete();
            }
            return this;
        }

        @Override
        public synchronized Fetch remove(int id) {
            Entry entry = downloads.remove(id);
            if (entry != null) {
                entry.stop(Status.CANCELLED);
            }
            return this;
        }

        @Override
        public synchronized Fetch removeGroup(int group) {
            for (Entry entry : new ArrayList<>(downloads.values())) {
                if (entry.getGroup() == group) {
                    remove(entry.getId());
                }
            }
            return this;
        }

        @Override
        public synchronized void close() {
            closed = true;
            for (Entry entry : downloads.values()) {
                entry.stop(Status.PAUSED);
            }
            if (workers != null) {
                workers.shutdown();
            }
        }

        /** Runs on a worker: fetches the url into the file while the download is not stopped. */
        private void download(Entry entry) {
            if (!entry.begin()) {
                return;
            }
            long start = System.currentTimeMillis();
            try (Response response = client.newCall(new okhttp3.Request.Builder().url(entry.getUrl()).build()).execute()) {
                if (!response.isSuccessful()) {
                    fail(entry, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                    return;
                }
                ResponseBody body = response.body();
                entry.total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = entry.open()) {
                    if (out == null) {
                        return;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        int before = entry.getProgress();
                        if (!entry.write(out, buffer, n)) {
                            return;
                        }
                        // A progress event goes out on every whole-percent change. Fetch2 instead
                        // reports at the configured progress interval, which this stub ignores.
                        if (entry.getProgress() != before) {
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            long perSecond = entry.downloaded * 1000 / elapsed;
                            long eta = entry.total < 0 || perSecond == 0 ? -1 : (entry.total - entry.downloaded) * 1000 / perSecond;
                            main.post(() -> {
                                for (FetchListener listener : listeners) {
                                    listener.onProgress(entry, eta, perSecond);
                                }
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // A failure ends the download at once. The auto-retry and retry-on-network-gain
                // settings that Fetch2 would apply are not kept by this stub.
                fail(entry, Error.UNKNOWN_IO_ERROR, e);
                return;
            }
            if (entry.finish(Status.COMPLETED)) {
                main.post(() -> {
                    for (FetchListener listener : listeners) {
                        listener.onCompleted(entry);
                    }
                });
            }
        }

        private void fail(Entry entry, Error error, Throwable throwable) {
            if (entry.finish(Status.FAILED)) {
                main.post(() -> {
                    for (FetchListener listener : listeners) {
                        listener.onError(entry, error, throwable);
                    }
                });
            }
        }

        /** One download; its status changes under its own lock, so a stopped download writes no more. */
        private static class Entry implements Download {
            private final Request request;
            private volatile Status status = Status.QUEUED;
            private volatile long downloaded;
            private volatile long total = -1;

            Entry(Request request) {
                this.request = request;
            }

            synchronized boolean begin() {
                if (status != Status.QUEUED) {
                    return false;
                }
                status = Status.DOWNLOADING;
                return true;
            }

            synchronized OutputStream open() throws IOException {
                return status == Status.DOWNLOADING ? new FileOutputStream(request.getFile()) : null;
            }

            synchronized boolean write(OutputStream out, byte[] buffer, int n) throws IOException {
                if (status != Status.DOWNLOADING) {
                    return false;
                }
                out.write(buffer, 0, n);
                downloaded += n;
                return true;
            }

            /** Ends a running download with the given status; false if it was stopped before. */
            synchronized boolean finish(Status end) {
                if (status != Status.DOWNLOADING) {
                    return false;
                }
                status = end;
                return true;
            }

            synchronized void stop(Status to) {
                if (status == Status.QUEUED || status == Status.DOWNLOADING
                        || (to == Status.CANCELLED && status == Status.PAUSED)) {
                    status = to;
                }
            }

            @Override
            public int getId() {
                return request.getId();
            }

            @Override
            public String getUrl() {
                return request.getUrl();
            }

            @Override
            public String getFile() {
                return request.getFile();
            }

            @Override
            public int getGroup() {
                return request.getGroupId();
            }

            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public int getProgress() {
                return total > 0 ? (int) (downloaded * 100 / total) : -1;
            }
        }
    }
}

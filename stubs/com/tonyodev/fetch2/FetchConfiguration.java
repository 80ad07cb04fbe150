// Stand-in for Fetch2's FetchConfiguration (not served): the builder calls this app makes.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    public final Context appContext;
    public final String namespace;
    public final int concurrentLimit;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context;
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
    }

    public static class Builder {
        private final Context context;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        /**
         * These setters ignore their argument and return the builder unchanged. In Fetch2 each of
         * them configures the instance, for example its downloader, notification manager, retries
         * and network type.
         */
        public Builder enableAutoStart(boolean enabled) {
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Builder setAutoRetryMaxAttempts(int attempts) {
            return this;
        }

        public Builder setHasActiveDownloadsCheckInterval(long intervalInMillis) {
            return this;
        }

        public Builder setProgressReportingInterval(long intervalInMillis) {
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            return this;
        }

        public Builder setNotificationManager(DefaultFetchNotificationManager manager) {
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}

// Stand-in for the Fetch2 download manager (com.tonyodev.fetch2), which no registry serves: only the
// members this app calls. Nothing in the app enqueues a download through it yet, so it holds none.
package com.tonyodev.fetch2;

public interface Fetch {

    /** Removes every download of the group from the manager's list; their files stay. */
    Fetch removeGroup(int group);

    class Impl implements Fetch {
        private static FetchConfiguration defaultConfiguration;
        private final FetchConfiguration configuration;

        private Impl(FetchConfiguration configuration) {
            this.configuration = configuration;
        }

        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        public static Fetch getDefaultInstance() {
            return new Impl(defaultConfiguration);
        }

        @Override
        public Fetch removeGroup(int group) {
            return this;
        }
    }
}

// Stand-in for Fetch2's Download (not served): what the manager knows of one download.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    /** Percent downloaded, or -1 while the size is not known. */
    int getProgress();
}

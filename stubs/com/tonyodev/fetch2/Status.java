// Stand-in for Fetch2's Status (not served): the states a download goes through.
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED
}

/*
 * A reply without a success field reads as false, the boolean default.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

/** The status every MobileAPI reply carries beside its data. */
public class Response_Model {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

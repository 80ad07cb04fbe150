/*
 * Gson fills message from the reply's "message" key; it is null when absent.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.feedback;

import com.google.gson.annotations.SerializedName;

/** The feedback reply. */
public class FeedResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

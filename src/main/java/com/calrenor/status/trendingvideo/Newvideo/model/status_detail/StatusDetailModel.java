/*
 * Gson reads the detail object from the reply's "data" key; an absent key leaves it null.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.status_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The status detail reply: the status with its related statuses. */
public class StatusDetailModel {
    @Expose
    @SerializedName("data")
    private DataItem data;

    public DataItem getData() {
        return data;
    }
}

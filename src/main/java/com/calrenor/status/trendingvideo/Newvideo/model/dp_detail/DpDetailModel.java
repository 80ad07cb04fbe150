/*
 * Wraps the detail object under "data"; getData returns null when the reply lacks it.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.dp_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The DP detail reply. */
public class DpDetailModel {
    @Expose
    @SerializedName("data")
    private DataItem data;

    public DataItem getData() {
        return data;
    }
}

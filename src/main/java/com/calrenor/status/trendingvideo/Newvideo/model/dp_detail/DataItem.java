/*
 * Gson fills related from the "related" array of the detail's data object, leaving it null when
 * the key is absent.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.dp_detail;

import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A DP's detail: the DPs related to it. */
public class DataItem {
    @Expose
    @SerializedName("related")
    private List<DpItem> related;

    public List<DpItem> getRelated() {
        return related;
    }
}

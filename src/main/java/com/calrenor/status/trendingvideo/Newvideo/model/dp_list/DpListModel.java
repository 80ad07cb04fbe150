/*
 * Gson reads the page's items from "data"; the list is null when the key is missing.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.dp_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the DP list reply. */
public class DpListModel {
    @SerializedName("data")
    private List<DpItem> data;

    public List<DpItem> getData() {
        return data;
    }
}

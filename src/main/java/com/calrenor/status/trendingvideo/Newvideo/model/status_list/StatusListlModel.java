/*
 * Gson reads the page's statuses from "data"; a missing key gives a null list.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.status_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of statuses. */
public class StatusListlModel {
    @Expose
    @SerializedName("data")
    private List<Statusitem> data;

    public List<Statusitem> getData() {
        return data;
    }
}

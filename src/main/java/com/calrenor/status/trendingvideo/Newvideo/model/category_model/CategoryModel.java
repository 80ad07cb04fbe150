/*
 * Gson fills data from the reply's "data" array; a reply without that key leaves the list null.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.category_model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The status or video categories reply. */
public class CategoryModel {
    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}

/*
 * Gson maps the name, thumbnail URL and view count of one related video from the reply.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.video_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A video related to the one shown. */
public class RelatedVideoModel {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    /**
     * Integer, so an absent count is null, not 0.
     */
    @Expose
    @SerializedName("view_counter")
    private Integer viewCounter;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getViewCounter() {
        return viewCounter;
    }
}

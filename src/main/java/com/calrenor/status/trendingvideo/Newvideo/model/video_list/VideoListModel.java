/*
 * Maps the "data" array of a video-list JSON response through Gson; getData returns the parsed
 * list, or null when the field is absent.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of a category's videos. */
public class VideoListModel {
    @Expose
    @SerializedName("data")
    private List<ModelVideo> data;

    public List<ModelVideo> getData() {
        return data;
    }
}

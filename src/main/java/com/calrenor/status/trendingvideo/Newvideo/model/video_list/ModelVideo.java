/*
 * Carries one video's id, name, source URL, thumbnail and view count as Gson parses them.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One video of a category; Serializable, as it travels in intents, broadcasts and notifications. */
public class ModelVideo implements Serializable {
    /**
     * The id becomes the download map key, the notification id and the PendingIntent request code.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The URL DownloadManager hands to Fetch as the download source.
     */
    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("thumb")
    private String thumb;

    /**
     * Integer, so a missing count is null rather than 0.
     */
    @Expose
    @SerializedName("view_counter")
    private Integer viewCounter;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getViewCounter() {
        return viewCounter;
    }
}

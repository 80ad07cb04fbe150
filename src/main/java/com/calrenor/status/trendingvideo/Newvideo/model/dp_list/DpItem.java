/*
 * Carries the fields the DP screens and downloads use. The id keys downloads and database rows,
 * and image is the URL DpDownloadManager downloads from.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.dp_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One profile picture; Serializable, as it travels in intents and broadcasts. */
public class DpItem implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Integer rather than int, so a missing count stays null instead of 0.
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

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public Integer getViewCounter() {
        return viewCounter;
    }
}

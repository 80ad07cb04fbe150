/*
 * Maps one status entry from JSON (its id, text and download count) onto fields that Gson fills by
 * their SerializedName keys. Being Serializable, a whole entry can be written out by Java
 * serialization.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.status_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statusitem implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * This is an Integer, so a missing download_counter reads back as null rather than 0.
     */
    @Expose
    @SerializedName("download_counter")
    private Integer downloadCounter;

    public Integer getDownloadCounter() {
        return downloadCounter;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setDownloadCounter(Integer downloadCounter) {
        this.downloadCounter = downloadCounter;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public void setText(String text) {
        this.text = text;
    }

}

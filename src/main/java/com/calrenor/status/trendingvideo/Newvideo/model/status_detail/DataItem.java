/*
 * Holds one detail record from JSON: its id, its text, its view count and a related list whose
 * entries reuse the Statusitem type from the status list model.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.status_detail;

import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * This is a boxed Integer that stays null when view_counter is missing, so unboxing it into an
     * int would throw.
     */
    @Expose
    @SerializedName("view_counter")
    private Integer viewCounter;

    /**
     * Stays null, not empty, if the response has no related key.
     */
    @Expose
    @SerializedName("related")
    private List<Statusitem> related = null;

    public Integer getViewCounter() {
        return viewCounter;
    }

    public Integer getId() {
        return id;
    }

    public List<Statusitem> getRelated() {
        return related;
    }

    public String getText() {
        return text;
    }

    public void setViewCounter(Integer viewCounter) {
        this.viewCounter = viewCounter;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRelated(List<Statusitem> related) {
        this.related = related;
    }

    public void setText(String text) {
        this.text = text;
    }


}

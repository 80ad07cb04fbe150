/*
 * Holds one category's id, name and icon as Gson reads them from the reply.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.category_model;

import com.google.gson.annotations.SerializedName;

/** One category; a name of "AD" marks an ad cell in the category grid. */
public class DataItem {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter, so name is the one field that can change after parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }
}

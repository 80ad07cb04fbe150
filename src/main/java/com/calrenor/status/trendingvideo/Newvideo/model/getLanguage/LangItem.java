/*
 * The same id and name shape serves all four lists, so an item's meaning depends on the list that
 * holds it.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.getLanguage;

import com.google.gson.annotations.SerializedName;

/**
 * One language, category, tag or search term from the language list.
 */
public class LangItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

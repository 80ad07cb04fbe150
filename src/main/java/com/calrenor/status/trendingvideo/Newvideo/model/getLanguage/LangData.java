/*
 * Gson fills each list from the key of the same name in the reply's data object. An absent key
 * leaves its list null rather than empty.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.getLanguage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The four lists that AppController keeps: languages, categories (the tag chips of the status and
 * memes lists, the first one, id 0, meaning all), tags and search terms.
 */
public class LangData {
    @SerializedName("language")
    private List<LangItem> language;

    @SerializedName("category")
    private List<LangItem> category;

    @SerializedName("tag")
    private List<LangItem> tag;

    @SerializedName("search")
    private List<LangItem> search;

    public List<LangItem> getLanguage() {
        return language;
    }

    public List<LangItem> getCategory() {
        return category;
    }

    public List<LangItem> getTag() {
        return tag;
    }

    public List<LangItem> getSearch() {
        return search;
    }
}

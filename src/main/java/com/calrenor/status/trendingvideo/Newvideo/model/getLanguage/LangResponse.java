/*
 * Wraps the four lists under "data"; null when absent.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.getLanguage;

import com.google.gson.annotations.SerializedName;

/** The languages reply. */
public class LangResponse {
    @SerializedName("data")
    private LangData data;

    public LangData getData() {
        return data;
    }
}

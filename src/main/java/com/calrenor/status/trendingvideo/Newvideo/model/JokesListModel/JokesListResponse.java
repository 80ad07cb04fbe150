/*
 * Wraps a JSON response whose data array Gson turns into a list of JokesItem objects.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesListResponse {

    @SerializedName("data")
    @Expose
    private List<JokesItem> jokes = null;

    public List<JokesItem> getJokes() {
        return jokes;
    }
}

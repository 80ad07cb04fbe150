/*
 * Serializable, with setters for both fields, so entries can be built locally as well as parsed
 * from JSON.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

import java.io.Serializable;

/** A language videos are tagged with; id 0 stands for all of them. */
public class Language implements Serializable {

    private int id;
    private String language;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

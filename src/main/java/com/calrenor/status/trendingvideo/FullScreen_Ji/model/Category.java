package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

import java.io.Serializable;

/** A video category, with its picture's path below the server's image base path. */
public class Category implements Serializable {

    private int id;
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

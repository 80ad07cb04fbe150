/*
 * Holds a list of Video objects behind a getter and a setter, with no logic of its own.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

import java.util.List;

/** The JSON shape in which video lists are cached and kept as watch history. */
public class VideoListModel {

    /**
     * Null until setVideos is called or a deserializer fills it.
     */
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}

/*
 * Keeps one shared list of videos for the whole process, with the holder created on first use.
 */
package app.video.core.feed.data.source;

import java.util.ArrayList;

/**
 * Holds the list of videos last shown by the search screen.
 */
public class VideoListHolder {

    private static VideoListHolder instance;
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public static synchronized VideoListHolder getInstance() {
        if (instance == null) {
            instance = new VideoListHolder();
        }
        return instance;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        // Stores the given list itself, not a copy, so later changes the caller makes show up here
        // too.
        this.videos = videos;
    }
}

/*
 * Fields are set by name from JSON and are only read through getters, so a field missing from the
 * reply stays null for strings and 0 for the enable flags.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model;

/** The server's settings for the app: its version, which orientations it serves, and the base paths of its files. */
public class AppVersion {

    private String vid_status_app_version;
    private int landscapeVideoEnable;
    private int portraitVideoEnable;
    private String youtubeChannel;
    /**
     * imagePath is the base for the relative image paths in Category and Media_Table, and
     * videoPath is the base for Video's url.
     */
    private String imagePath;
    private String videoPath;

    public String getVid_status_app_version() {
        return vid_status_app_version;
    }

    public int getLandscapeVideoEnable() {
        return landscapeVideoEnable;
    }

    public int getPortraitVideoEnable() {
        return portraitVideoEnable;
    }

    public String getYoutubeChannel() {
        return youtubeChannel;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}

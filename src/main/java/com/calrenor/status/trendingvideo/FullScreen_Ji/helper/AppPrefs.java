/*
 * Stores and reads app settings through the VideoStatusPrefs singleton, one key for each setting.
 * Getters return fixed defaults when a key is unset: "portrait" for orientation, 0 for both
 * video-enable flags, false for the educated-user flag and "0.0" for the app version. The
 * youtubeChannel key has a setter only.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

public class AppPrefs {

    public static void setEducatedUser(boolean isEducatedUser) {
        VideoStatusPrefs.getInstance().putBoolean("educatedUser", isEducatedUser);
    }

    public static void setOrientation(String orientation) {
        VideoStatusPrefs.getInstance().putString("orientation", orientation);
    }

    /**
     * VideoStorage reads this on every save and load to choose the download list key, so changing
     * it switches which stored list is used.
     */
    public static String getOrientation() {
        return VideoStatusPrefs.getInstance().getString("orientation", "portrait");
    }

    public static int getPortraitVideoEnable() {
        return VideoStatusPrefs.getInstance().getInt("portraitVideoEnable", 0);
    }

    public static boolean isEducatedUser() {
        return VideoStatusPrefs.getInstance().getBoolean("educatedUser", false);
    }

    public static String getAppVersion() {
        return VideoStatusPrefs.getInstance().getString("AppVersion", "0.0");
    }

    public static int getLandscapeVideoEnable() {
        return VideoStatusPrefs.getInstance().getInt("landscapeVideoEnable", 0);
    }

    public static void setYoutubeChannel(String channel_url) {
        VideoStatusPrefs.getInstance().putString("youtubeChannel", channel_url);
    }

    public static void setAppVersion(String version) {
        VideoStatusPrefs.getInstance().putString("AppVersion", version);
    }


    public static void setPortraitVideoEnable(int portraitVideoEnable) {
        VideoStatusPrefs.getInstance().putInt("portraitVideoEnable", portraitVideoEnable);
    }

    public static void setLandscapeVideoEnable(int landscapeVideoEnable) {
        VideoStatusPrefs.getInstance().putInt("landscapeVideoEnable", landscapeVideoEnable);
    }

}

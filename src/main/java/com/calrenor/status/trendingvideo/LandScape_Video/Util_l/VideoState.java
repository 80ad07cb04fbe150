/*
 * Process-wide static state shared by the landscape screens: two type numbers and four string
 * lists. currentType starts at 1 and typeDefault at 0.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import java.util.ArrayList;

public class VideoState {


    public static int typeDefault;
    public static int currentType = 1;

    public static ArrayList<String> recentVideos = new ArrayList<>();
    public static ArrayList<String> favoriteVideos = new ArrayList<>();

    public static ArrayList<String> downloadedVideos = new ArrayList<>();
    public static ArrayList<String> pendingVideos = new ArrayList<>();

}

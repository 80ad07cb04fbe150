/*
 * The setter is package-private, so code outside this package can only read the slot.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.jzvideo_custom;

/** Keeps the one VideoPlayer that has a video loaded. */
public class VideoPlayerManager {

    private static VideoPlayer currentPlayer;

    public static VideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    static void setCurrentPlayer(VideoPlayer player) {
        currentPlayer = player;
    }
}

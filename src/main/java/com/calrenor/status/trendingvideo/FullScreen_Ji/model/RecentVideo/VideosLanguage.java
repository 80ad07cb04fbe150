/*
 * Holds only the language id, which is set when a video's JSON is parsed.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo;

import java.io.Serializable;

/** One language a video is in. */
public class VideosLanguage implements Serializable {

    private int language_id;
}

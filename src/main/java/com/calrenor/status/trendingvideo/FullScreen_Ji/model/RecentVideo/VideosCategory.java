/*
 * Holds only the category id, which is set when a video's JSON is parsed.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo;

import java.io.Serializable;

/** One category a video belongs to. */
public class VideosCategory implements Serializable {

    private int category_id;
}

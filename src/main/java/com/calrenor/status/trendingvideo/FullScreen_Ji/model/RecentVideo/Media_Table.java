/*
 * Holds only the relative thumbnail path; it is serializable so it can travel inside a Video.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo;

import java.io.Serializable;

/** A video's thumbnail, its path below the server's image base path. */
public class Media_Table implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}

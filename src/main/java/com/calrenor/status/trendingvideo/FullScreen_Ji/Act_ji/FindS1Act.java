/*
 * Keeps all of FindSAct's paging and display and changes only the request it sends, which here is
 * the recent-uploads call.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import com.google.gson.JsonObject;

import app.network.api.VideoService;

import retrofit2.Call;

/**
 * A language's videos: FindSAct's screen, with the extra "id" taken as a language id.
 */
public class FindS1Act extends FindSAct {

    @Override
    protected Call<JsonObject> videosCall(VideoService service, int page, int id, int orientation, int sort) {
        // Page, id, orientation and sort pass through unchanged.
        return service.getRecentUploads(page, 10, id, orientation, sort);
    }
}

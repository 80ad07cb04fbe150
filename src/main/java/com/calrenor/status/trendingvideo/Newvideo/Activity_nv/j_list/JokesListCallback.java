/*
 * Callback through which JokesListFetcher hands back a jokes list reply, or null when the request
 * fails.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list;

import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesListResponse;

public interface JokesListCallback {
    public void onJokesLoaded(JokesListResponse response);

}

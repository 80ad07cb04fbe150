package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.status_list;

import com.calrenor.status.trendingvideo.Newvideo.model.status_list.StatusListlModel;

public interface StatusListCallback  {
    /**
     * Called for any HTTP response, and with null when the request fails. The body is null for
     * error statuses.
     */
    void onStatusListLoaded(StatusListlModel model);
}

/*
 * Receives a status detail reply from StatusDetailFetcher; the model is null after a failure or an
 * error reply.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.s_detail;

import com.calrenor.status.trendingvideo.Newvideo.model.status_detail.StatusDetailModel;

public interface StatusDetailCallback {
    public void onStatusDetailLoaded(StatusDetailModel response);

}

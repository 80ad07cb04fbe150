package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail;

import com.calrenor.status.trendingvideo.Newvideo.model.dp_detail.DpDetailModel;

/**
 * Receives the parsed detail response for the item passed to DpDetailLoader.load, or null when
 * the response was not successful or the request failed.
 */
public interface DpDetailListener {

    void onDetailLoaded(DpDetailModel model);
}

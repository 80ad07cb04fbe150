/*
 * Callbacks fired when scrolling on a wheel starts and finishes.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}

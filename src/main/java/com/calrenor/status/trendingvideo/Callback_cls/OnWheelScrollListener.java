package com.calrenor.status.trendingvideo.Callback_cls;

public interface OnWheelScrollListener {
	/**
	 * Called when the wheel starts moving; onScrollingFinished marks the end.
	 */
	void onScrollingStarted(WheelView ruedas);
	
	void onScrollingFinished(WheelView ruedas);
}

/*
 * Callback receiving a wheel and an item index on that wheel.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

public interface OnWheelItemListener {

	void onItemChanged(WheelView wheel, int itemIndex);
}

/*
 * Callback receiving a wheel together with its previous and new values.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldVal, int newVal);
}

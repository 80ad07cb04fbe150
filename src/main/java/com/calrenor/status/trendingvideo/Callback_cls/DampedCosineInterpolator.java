/*
 * Maps progress t to 1 − e^(−t/decay)·cos(frequency·t): it starts at 0 and oscillates around 1
 * with shrinking swings.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

	private double decay = 1;
	private double frequency = 10;

	public DampedCosineInterpolator(double decay, double frequency) {
		this.decay = decay;
		this.frequency = frequency;
	}

	@Override
	public float getInterpolation(float t) {

		return (float) (-1 * Math.pow(Math.E, -t / decay) * Math.cos(frequency * t) + 1);
	}

}

/*
 * Holds only static values: one mutable Bitmap slot that lasts as long as the process, and
 * extra-key strings where each EXTRA_ alias points at its KEY_ constant.
 */
package com.calrenor.status.trendingvideo.Model_cls;

import android.graphics.Bitmap;

/**
 * Values shared between screens. The KEY_ names are what a sender puts and the EXTRA_ names what
 * the receiver reads, so each pair holds the same string.
 */
public class AppConstants {
    /** The profile photo a screen hands to the profile editor (MainActivity) it opens. */
    public static Bitmap profileBitmap;

    public static final String KEY_IS_PAYTM = "is_paytm";
    public static final String EXTRA_IS_PAYTM = KEY_IS_PAYTM;
    public static final String KEY_AMOUNT = "amount";
    public static final String EXTRA_POINTS = KEY_AMOUNT;
}

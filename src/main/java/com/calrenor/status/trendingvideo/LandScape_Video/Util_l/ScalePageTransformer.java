/*
 * A page transformer that shifts each page back by position times its width, which cancels the
 * pager's slide so pages stay in place. Pages within half a page of the centre are shown and
 * scaled to 1 minus that distance, so 0.3 gives 0.7. Farther pages are hidden.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        view.setTranslationX(-position * view.getWidth());

        if (Math.abs(position) < 0.5) {
            view.setVisibility(View.VISIBLE);
            float scaleFactor = 1 - Math.abs(position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (Math.abs(position) > 0.5) {
            view.setVisibility(View.GONE);
        }
    }
}

/*
 * An image view that is always measured with its width spec for both sides. Example: an exact
 * width of 200 px yields a 200 by 200 view, whatever height the layout asks for.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SameSideImageView
extends AppCompatImageView {
    public SameSideImageView(Context context) {
        super(context);
    }

    // Uses the width spec for both sides, keeping the view square.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SameSideImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SameSideImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}

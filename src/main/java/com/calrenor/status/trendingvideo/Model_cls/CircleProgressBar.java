/*
 * Draws a full light-grey ring and, on top of it, an amber arc whose sweep is the progress share
 * of 360 degrees; setProgress clamps the value and redraws.
 */
package com.calrenor.status.trendingvideo.Model_cls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress, 0 to 100. */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels; for example, a density of 2.0 gives an 8 px stroke.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(255, 193, 7));
    }

    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0, so the arc never goes past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of the stroke lies outside the path, so insetting by that half keeps the ring
        // inside the view's bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees is the top of the ring; for example, progress 25 sweeps 90 degrees, ending
        // at the right-hand side.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}

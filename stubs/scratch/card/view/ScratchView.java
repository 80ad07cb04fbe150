// Stand-in for the scratch-card view library (scratch.card.view), which no registry serves: a cover
// drawn over the view's parent that the finger wipes away, reporting the share uncovered (0..1).
package scratch.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface OnScratchListener {
        void onScratch(ScratchView view, float visiblePercent);
    }

    /** The cover is tracked as a grid of cells; a cell is revealed once the finger passes over it. */
    private static final int GRID = 20;
    private final boolean[][] revealed = new boolean[GRID][GRID];
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private OnScratchListener listener;
    private float lastX, lastY;

    public ScratchView(Context context) {
        super(context);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        cover = null;
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    private float brushSize() {
        return Math.max(getWidth(), getHeight()) / 8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (cover == null) {
            cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            if (scratchDrawable != null) {
                scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
                scratchDrawable.draw(coverCanvas);
            }
        }
        canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden card can no longer be scratched, even by the rest of the gesture that hid it.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                scratch(lastX, lastY, x, y);
                break;
            default:
                return super.onTouchEvent(event);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Wipes the cover along the stroke and tells the listener how much is now uncovered. */
    private void scratch(float fromX, float fromY, float toX, float toY) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float brush = brushSize();
        if (coverCanvas != null) {
            eraser.setStrokeWidth(brush);
            coverCanvas.drawLine(fromX, fromY, toX, toY, eraser);
        }
        float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID;
        int steps = (int) Math.max(1, Math.hypot(toX - fromX, toY - fromY) / (brush / 4));
        for (int s = 0; s <= steps; s++) {
            float px = fromX + (toX - fromX) * s / steps, py = fromY + (toY - fromY) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    float cx = (col + 0.5f) * cellW, cy = (row + 0.5f) * cellH;
                    if (Math.hypot(cx - px, cy - py) <= brush / 2) {
                        revealed[row][col] = true;
                    }
                }
            }
        }
        invalidate();
        if (listener != null) {
            listener.onScratch(this, visiblePercent());
        }
    }

    private float visiblePercent() {
        int count = 0;
        for (boolean[] row : revealed) {
            for (boolean cell : row) {
                if (cell) {
                    count++;
                }
            }
        }
        return count / (float) (GRID * GRID);
    }
}

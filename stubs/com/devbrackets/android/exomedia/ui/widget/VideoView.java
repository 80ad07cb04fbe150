// Stand-in for ExoMedia 4's VideoView (ExoMedia 4 is not served, and 5 needs media3): the members
// the app calls, playing through the platform's android.media.MediaPlayer onto a SurfaceView inside it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surface;
    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(new Exception("Playback error " + what + ", " + extra));
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
    }

    /** Sets the source and prepares it in the background; the prepared listener hears when it is ready. */
    public void setVideoURI(Uri uri) {
        reset();
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError(e);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * When enabled, the picture keeps the video's aspect ratio inside this view; when disabled it
     * fills this view.
     */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        // Here this only switches the surface's height between wrap and fill; the video's size is
        // never read, whereas ExoMedia's VideoView sizes itself to the video's aspect ratio.
        surface.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                enabled ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * The scale type passed in is ignored here, and the surface is only re-centred, whereas
     * ExoMedia's VideoView scales the picture by the type given.
     */
    public void setScaleType(ScaleType scaleType) {
        ((LayoutParams) surface.getLayoutParams()).gravity = Gravity.CENTER;
        surface.requestLayout();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (isPlaying()) player.pause();
    }

    /** Stops playback and clears the source, so another one can be set. */
    public void reset() {
        prepared = false;
        player.reset();
    }

    /** Frees the player when the screen goes. */
    public void release() {
        prepared = false;
        surface.getHolder().removeCallback(this);
        player.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}

// Stand-in for ExoMedia 4's VideoView (ExoMedia 4 is not served, and 5 needs media3): the members
// the app calls, playing through the platform's android.widget.VideoView held inside it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared());
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(new Exception("Playback error " + what + ", " + extra)));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion());
    }

    /**
     * When enabled, the picture keeps the video's aspect ratio inside this view (the platform view
     * measures so); when disabled it fills this view.
     */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        player.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                enabled ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setScaleType(ScaleType scaleType) {
        ((LayoutParams) player.getLayoutParams()).gravity = Gravity.CENTER;
        player.requestLayout();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    /** Stops playback and clears the source, so another one can be set. */
    public void reset() {
        player.stopPlayback();
    }

    /** Frees the player when the screen goes. */
    public void release() {
        player.stopPlayback();
    }
}

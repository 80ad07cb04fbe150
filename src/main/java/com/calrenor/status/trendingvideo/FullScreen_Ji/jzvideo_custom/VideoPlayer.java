/*
 * A TextureView sits under a thumbnail ImageView. The texture's surface can arrive before or after
 * the MediaPlayer is created, so both startVideo and onSurfaceTextureAvailable attach it whenever
 * the other has already run. The public state field drives tap handling and the static helpers,
 * while VideoPlayerManager holds the one player whose MediaPlayer is live. A one-second ticker on
 * the main looper counts played seconds and is removed on pause, completion, error and release.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.jzvideo_custom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The app's own player view: plays a video URL with MediaPlayer on a TextureView, showing the
 * thumbnail until the video runs. One video plays at a time: starting one releases the player that
 * had the one before. A tap pauses or resumes. While it plays it tells its listener the seconds
 * played, from 0 when the video starts.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public interface PlayListener {
        void onSecondsPlayed(int seconds);
    }

    public int state = STATE_IDLE;
    public final ImageView thumbnail;
    private final TextureView textureView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    /** 0 keeps the video's proportions inside the view; any other value fills the view. */
    private int displayType;
    private int secondsPlayed;
    private PlayListener playListener;

    /**
     * Each run adds one second and posts itself again, so counting goes on until removeCallbacks
     * stops it; for example, after three runs the listener has seen 1, 2 and 3.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            secondsPlayed++;
            if (playListener != null) {
                playListener.onSecondsPlayed(secondsPlayed);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public VideoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap pauses while playing and resumes while paused. During preparing it is ignored, so
        // a second tap cannot restart a load; in idle, complete or error it starts the video from
        // the beginning.
        setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                pause();
            } else if (state == STATE_PAUSE) {
                resume();
            } else if (state != STATE_PREPARING) {
                startVideo();
            }
        });
    }

    public void setUp(String url) {
        // Giving a new URL to the player that has media loaded first frees that media, so the old
        // video cannot keep playing under the new address.
        if (this == VideoPlayerManager.getCurrentPlayer()) {
            releaseAllVideos();
        }
        this.url = url;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void startVideo() {
        // Whichever player is current, this one included, is freed before this one registers.
        // Since mediaPlayer is created only here, at most one player holds a live MediaPlayer.
        releaseAllVideos();
        VideoPlayerManager.setCurrentPlayer(this);
        mediaPlayer = new MediaPlayer();
        // Once prepared, playback starts, the thumbnail hides and the count resets and reports 0.
        // resume then sets the state to playing and schedules the first tick a second later; it
        // skips its own start call because the state is still preparing.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            thumbnail.setVisibility(GONE);
            secondsPlayed = 0;
            if (playListener != null) {
                playListener.onSecondsPlayed(0);
            }
            resume();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(ticker);
            state = STATE_COMPLETE;
            thumbnail.setVisibility(VISIBLE);
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(ticker);
            state = STATE_ERROR;
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> fitVideo(width, height));
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (IOException | RuntimeException e) {
            state = STATE_ERROR;
        }
    }

    private void pause() {
        handler.removeCallbacks(ticker);
        mediaPlayer.pause();
        state = STATE_PAUSE;
    }

    private void resume() {
        if (state == STATE_PAUSE) {
            mediaPlayer.start();
        }
        state = STATE_PLAYING;
        // Removing before posting keeps just one ticker scheduled, so repeated resumes never make
        // the count run faster.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    private void release() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
        thumbnail.setVisibility(VISIBLE);
    }

    private void fitVideo(int width, int height) {
        // Fill mode and unknown sizes return early; any fitted layout params set earlier stay in
        // place.
        if (displayType != 0 || width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the video fit in both directions. For example, a 1920x1080 video
        // in a 1080x1920 view gives min(0.5625, 1.78) = 0.5625, so the texture becomes 1080x607,
        // centred.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    /** Stops and frees the player that has a video loaded, if any. */
    public static void releaseAllVideos() {
        VideoPlayer current = VideoPlayerManager.getCurrentPlayer();
        if (current != null) {
            current.release();
            VideoPlayerManager.setCurrentPlayer(null);
        }
    }

    public static void pauseCurrentVideo() {
        VideoPlayer current = VideoPlayerManager.getCurrentPlayer();
        if (current != null && current.state == STATE_PLAYING) {
            current.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView it may release the SurfaceTexture; the player is
        // detached first so it stops drawing to it.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

/*
 * Each holder wraps a VideoPlayer built in code and placed in the row's videoPlayer container.
 * Binding sets the player's source to the stored video base URL plus the video path, and loads the
 * thumbnail into the player. Attaching a row to the window starts its player. The player's play
 * listener forwards elapsed seconds to the activity's coin progress.
 */
package app.status.video.core.content.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.jzvideo_custom.VideoPlayer;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

/**
 * The portrait player's pages, one screen-high row per video. The row that comes into view starts
 * playing, and its first ten seconds of play fill the screen's coin ring.
 */
public class PortraitVideoAdapter extends RecyclerView.Adapter<PortraitVideoAdapter.Holder> {

    private final PortraitsVideoAct activity;
    /**
     * Replaced by setVideos; getVideos returns this same reference, which callers can read or
     * edit.
     */
    private ArrayList<Video> videos;
    /** How the player fits the video; see VideoPlayer.setDisplayType. */
    private final int displayMode;

    public PortraitVideoAdapter(PortraitsVideoAct activity, ArrayList<Video> videos, int displayMode) {
        this.activity = activity;
        this.videos = videos;
        this.displayMode = displayMode;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row_portrait_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Video video = videos.get(position);
        // baseUrlVideo defaults to an empty string, in which case the source is just the video's
        // own url.
        holder.player.setUp(VideoStatusPrefs.getInstance().getString("baseUrlVideo", "") + video.getUrl());
        // The thumbnail goes into the player's own thumbnail view, and only when a media table
        // exists.
        if (video.getMediaTable() != null) {
            Glide.with(activity)
                    .load(VideoStatusPrefs.getInstance().getString("baseUrlImage", "") + video.getMediaTable().getUrl())
                    .into(holder.player.thumbnail);
        }
    }

    @Override
    public void onViewAttachedToWindow(Holder holder) {
        // Starts on attach rather than on bind, so playback follows the rows the RecyclerView
        // actually puts on screen.
        holder.player.startVideo();
    }

    class Holder extends RecyclerView.ViewHolder {
        final VideoPlayer player;

        Holder(View itemView) {
            super(itemView);
            // One player per holder, reused whenever the holder is rebound to another video; the
            // display mode is fixed for the adapter's life.
            player = new VideoPlayer(activity);
            player.setDisplayType(displayMode);
            player.setPlayListener(seconds -> {
                // Only values up to 10 reach the ring; from 11 seconds on, the last value set
                // stays.
                if (seconds <= 10) {
                    activity.setCoinProgress(seconds);
                }
            });
            ((ViewGroup) itemView.findViewById(R.id.videoPlayer)).addView(player,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

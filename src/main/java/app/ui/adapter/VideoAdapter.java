/*
 * Renders VideoItem rows, each chosen by the item's own getViewType. Ad rows get a Banner from
 * AdBannerLoader when created, loading rows are empty holders, and all other rows bind a title, a
 * sized thumbnail and a click. The column count comes from the layout manager when the adapter is
 * attached and feeds the thumbnail height. Clicks report the adapter position and whether
 * identifier is 9.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoState;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

import app.ads.AdBannerLoader;
import app.video.core.feed.data.source.VideoItem;

/**
 * Rows of a video list by view type: 4 and 16 an ad, 5 the loading row, any other a video
 * (0 for videos from the server and downloaded files alike). Thumbnails of the default type are
 * portrait and fill half the screen width; others are landscape across the width of their cell
 * (the screen width shared among the columns of a grid).
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface VideoClickListener {
        /** isDownload is true in the list of downloaded files. */
        void onItemClick(int position, boolean isDownload);

        void onAdapterEvent();
    }

    /**
     * Compared with VideoState.typeDefault to choose portrait or landscape thumbnail height.
     */
    private final int videoType;
    private final int screenWidth;
    private final Activity activity;
    private final ArrayList<VideoItem> items;
    /**
     * Only compared with 9, which the click report passes on as isDownload.
     */
    private final int identifier;
    private final VideoClickListener listener;
    /**
     * Stays 1 unless a GridLayoutManager is present at attach time, so the layout manager must be
     * set before setAdapter.
     */
    private int columns = 1;

    public VideoAdapter(int videoType, int screenWidth, Activity activity, ArrayList<VideoItem> items, int identifier,
                        VideoClickListener listener) {
        this.videoType = videoType;
        this.screenWidth = screenWidth;
        this.activity = activity;
        this.items = items;
        this.identifier = identifier;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        columns = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 4 || viewType == 16) {
            View view = inflater.inflate(R.layout.row_ad, parent, false);
            // The banner is added once per holder, at creation; rebinding a recycled ad row does
            // not load another.
            new AdBannerLoader(activity, view.findViewById(R.id.ad_view));
            return new RecyclerView.ViewHolder(view) {};
        }
        if (viewType == 5) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading, parent, false)) {};
        }
        return new VideoHolder(inflater.inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad and loading rows need nothing per position.
        if (!(holder instanceof VideoHolder)) {
            return;
        }
        VideoHolder videoHolder = (VideoHolder) holder;
        VideoItem item = items.get(position);
        videoHolder.title.setText(item.getTitle());
        // Integer arithmetic runs left to right. With screenWidth 1080, the default type gives
        // 1080/2*16/9 = 960. Otherwise, with 2 columns, 1080/2*9/16 = 4860/16 = 303.
        videoHolder.thumb.getLayoutParams().height = videoType == VideoState.typeDefault
                ? screenWidth / 2 * 16 / 9 : screenWidth / columns * 9 / 16;
        Glide.with(activity).load(item.getImage()).placeholder(R.drawable.bg_thumb).into(videoHolder.thumb);
        // Reads the adapter position at tap time instead of capturing position, so it stays right
        // after rows above change.
        videoHolder.itemView.setOnClickListener(view ->
                listener.onItemClick(videoHolder.getAdapterPosition(), identifier == 9));
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        VideoHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumb);
            title = view.findViewById(R.id.txtVideoTitle);
        }
    }
}

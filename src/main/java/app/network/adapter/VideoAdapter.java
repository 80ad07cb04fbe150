/*
 * Binds the shared Video list into rows and shifts every adapter position by headerCount() while
 * the category strip is present. The constructor registers one peek listener on PeekAndPop, and
 * bind() registers each row with its list index, so onPeek reads videos at that index. A tap
 * reports the list index to ItemClickListener. The remove button edits the store first and then
 * calls PositionListener. Thumbnails for rows and peeks both come from loadThumbnail.
 */
package app.network.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.FavoritesStore;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStorage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.R;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.network.api.ItemClickListener;
import app.network.api.PositionListener;
import shared.status.video.app.core.adapter.CategoryAdapter;

/**
 * The video lists of the full-screen section. It shares the caller's list, so positions given to
 * the listeners are indexes into it. Once categories are set, a strip of them heads the list; a tap
 * on one opens its videos as a category cell does. A long press previews a row through PeekAndPop.
 * Favourite and download rows have a remove button that takes the entry out of its store (and
 * deletes the downloaded file) before telling the PositionListener, which takes it out of the list.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 can have TYPE_CATEGORIES, and only while categories is non-empty.
     */
    private static final int TYPE_CATEGORIES = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * Not final because setVideos swaps it; the peek listener reads the field through
     * VideoAdapter.this, so it always sees the current list.
     */
    private List<Video> videos;
    private final Activity activity;
    private final PeekAndPop peekAndPop;
    /**
     * Either flag shows the remove button. isDownload picks the store that removeFromStore edits,
     * and it wins if both flags are set.
     */
    private final boolean isFavorite;
    private final boolean isDownload;
    private final ItemClickListener clickListener;
    private final PositionListener positionListener;
    /**
     * Starts empty, so headerCount() is 0 and no strip row appears until setCategories passes a
     * non-empty list.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * Plain list: both flags are false, so the remove button stays hidden and the null
     * PositionListener is not reached through it.
     */
    public VideoAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, ItemClickListener clickListener) {
        this(videos, activity, peekAndPop, false, false, clickListener, null);
    }

    /**
     * Favourites list when isFavorite is true; isDownload stays false.
     */
    public VideoAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, boolean isFavorite,
                        ItemClickListener clickListener, PositionListener positionListener) {
        this(videos, activity, peekAndPop, isFavorite, false, clickListener, positionListener);
    }

    public VideoAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, boolean isFavorite,
                        boolean isDownload, ItemClickListener clickListener, PositionListener positionListener) {
        this.videos = videos;
        this.activity = activity;
        this.peekAndPop = peekAndPop;
        this.isFavorite = isFavorite;
        this.isDownload = isDownload;
        this.clickListener = clickListener;
        this.positionListener = positionListener;
        // Set once per adapter. position here is the list index passed to addLongClickView in
        // bind, which already excludes the header.
        peekAndPop.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {
            @Override
            public void onPeek(View longClickView, int position) {
                View peekView = VideoAdapter.this.peekAndPop.getPeekView();
                Video video = VideoAdapter.this.videos.get(position);
                ((TextView) peekView.findViewById(R.id.mTvPeekTitle)).setText(video.getTitle());
                loadThumbnail(video, peekView.findViewById(R.id.mIvPeekThumb));
            }

            @Override
            public void onPop(View longClickView, int position) {
            }
        });
    }

    /**
     * Replaces the list reference; later peeks, taps and removals all read the new list.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * A non-empty list adds the header row and moves every video down one position; an empty list
     * removes the header again.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Called before the list is patched or replaced. There is nothing to clear: the rows are read
     * from the shared list at bind time.
     */
    public void reset() {
    }

    /**
     * Returns 1 or 0. For example, with 3 categories and 10 videos, getItemCount is 11 and video
     * index 4 sits at adapter position 5.
     */
    private int headerCount() {
        return categories.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return videos.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_CATEGORIES : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CATEGORIES) {
            View view = inflater.inflate(R.layout.app_row_categories, parent, false);
            // In a staggered grid the strip spans every column; in other layouts the params are
            // left as inflated.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            }
            // ViewHolder is abstract, hence the empty anonymous subclass; the strip's chips are
            // added in onBindViewHolder.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new VideoHolder(inflater.inflate(R.layout.app_row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind(position - headerCount());
            return;
        }
        LinearLayout strip = holder.itemView.findViewById(R.id.mLinCategories);
        // A recycled strip still holds the chips from its last bind, so without this clear the
        // chips would pile up.
        strip.removeAllViews();
        for (Category category : categories) {
            TextView chip = (TextView) LayoutInflater.from(activity).inflate(R.layout.app_item_category_chip, strip, false);
            chip.setText(category.getTitle());
            // Each chip captures its own category and opens it through
            // CategoryAdapter.openCategory.
            chip.setOnClickListener(v -> CategoryAdapter.openCategory(activity, category));
            strip.addView(chip);
        }
    }

    private void loadThumbnail(Video video, ImageView imageView) {
        // Without a media table no load starts. Otherwise the URL is the stored baseUrlImage
        // (empty if unset) followed by the media path.
        if (video.getMediaTable() != null) {
            Glide.with(activity)
                    .load(VideoStatusPrefs.getInstance().getString("baseUrlImage", "") + video.getMediaTable().getUrl())
                    .placeholder(R.drawable.fun_lyrical_bg_trans)
                    .into(imageView);
        }
    }

    /** Takes the video out of the favourites or downloads of the current orientation. */
    private void removeFromStore(Video video) {
        // The stored download list is edited and saved, then the local file is deleted. A null
        // stored list skips the save, but the file is still deleted.
        if (isDownload) {
            VideoStorage storage = new VideoStorage(activity);
            ArrayList<Video> downloads = storage.loadVideos();
            if (downloads != null) {
                removeById(downloads, video.getId());
                storage.saveVideos(downloads);
            }
            if (video.getLocal() != null) {
                new File(video.getLocal()).delete();
            }
        } else {
            // Favourites are read, filtered by id and written back as a whole list.
            FavoritesStore store = new FavoritesStore(activity);
            ArrayList<Video> favorites = store.getFavorites();
            removeById(favorites, video.getId());
            store.saveFavorites(favorites);
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries still to be checked. Every
     * match is removed, so ids [4,7,4] with id 4 leave [7].
     */
    private static void removeById(List<Video> list, int id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == id) {
                list.remove(i);
            }
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title, views, likes;
        final View remove;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mIvThumb);
            title = itemView.findViewById(R.id.mTvTitle);
            views = itemView.findViewById(R.id.mTvViews);
            likes = itemView.findViewById(R.id.mTvLikes);
            remove = itemView.findViewById(R.id.mIvRemove);
            // getAdapterPosition is read at tap time, so the index matches the row's current place
            // even after earlier rows were removed.
            itemView.setOnClickListener(v -> clickListener.onItemClick(v, getAdapterPosition() - headerCount()));
            remove.setOnClickListener(v -> {
                int index = getAdapterPosition() - headerCount();
                // Store first, listener second: the listener takes the entry out of the shared
                // list, so reading videos after it would get a different item.
                removeFromStore(videos.get(index));
                positionListener.onPositionChanged(index);
            });
        }

        void bind(int index) {
            Video video = videos.get(index);
            title.setText(video.getTitle());
            views.setText(String.valueOf(video.getViews()));
            likes.setText(String.valueOf(video.getLikes()));
            // Set on every bind because holders are reused; it applies equally to favourite and
            // download lists.
            remove.setVisibility(isFavorite || isDownload ? View.VISIBLE : View.GONE);
            loadThumbnail(video, thumbnail);
            // Registers the row for long-press preview under its list index, which onPeek later
            // receives back.
            peekAndPop.addLongClickView(itemView, index);
        }
    }
}

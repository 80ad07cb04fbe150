/*
 * Renders DpItems in a RecyclerView and supports paging: items named "AD" become native ad rows,
 * and the rest show a Glide-loaded thumbnail with the title and download count hidden. Subclasses
 * supply onLoadMore, which onBindViewHolder calls whenever the last position is bound as an image
 * row, so the subclass can fetch the next page. Taps on image rows are passed by position to the
 * optional OnDpClickListener.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.R;

import app.ads.AdBannerLoader2;

import java.util.ArrayList;

public abstract class DpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, taps on image rows are ignored.
     */
    public OnDpClickListener listener;

    /**
     * Cast to Activity whenever an ad row is created, so it must be an Activity if any item is
     * named "AD".
     */
    private Context context;
    /**
     * Kept by reference; pages added to this list by the caller appear after the adapter is
     * notified.
     */
    private ArrayList<DpItem> items;

    public interface DpAdapterCallback {
    }

    public interface OnDpClickListener {
        void onItemClick(int position);
    }

    public void setOnDpClickListener(OnDpClickListener listener) {
        this.listener = listener;
    }

    public DpAdapter(
            ArrayList<DpItem> items,
            Context context,
            DpAdapterCallback callback,
            FavoriteDb favoriteDb) {
        this.context = context;
        this.items = items;
    }

    // Items named "AD" are shown as native ads
    @Override
    public int getItemViewType(int position) {
        int viewType = 2;
        // Every item needs a non-null name, or this comparison throws.
        if (items.get(position).getName().equals("AD")) {
            viewType = 1;
            return viewType;
        } else {
            return viewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.native_ad, parent, false));
        } else {
            return new DpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_dp, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Ad placeholders are counted, so they take part in the last-position check in
        // onBindViewHolder.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemtype = holder.getItemViewType();
        // Ad rows need no binding, because their content is set up when the holder is constructed.
        if (itemtype == 2) {
            ((DpViewHolder) holder).title.setVisibility(View.GONE);
            ((DpViewHolder) holder).downloadCount.setVisibility(View.GONE);
            loadThumbnail(items.get(position).getImage(),
                    ((DpViewHolder) holder).thumb, ((DpViewHolder) holder).loader);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Reaching the last item asks for the next page
            if (items.size() - 1 == position) {
                Log.d("tag", "incoming...");
                onLoadMore();
            }
        }
    }


    /**
     * Hides the loader overlay on both success and failure; returning false leaves drawing of the
     * result or error drawable to Glide.
     */
    private void loadThumbnail(String url, final ImageView imgThumb, final LinearLayout loader) {
        final RequestBuilder<Drawable> req = Glide.with(AppController.getInstance()).load(url);
        req.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.d("tag", "CategoriesAdapter onLoadFailed");
                loader.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                Log.d("tag", "CategoriesAdapter onResourceReady");
                loader.setVisibility(View.GONE);
                return false;
            }
        });
        req.into(imgThumb);
    }


    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            // Runs once per created ad holder, so recycled ad rows do not start the loader again
            // on bind.
            new AdBannerLoader2((Activity) context, adContainer);
        }
    }

    /**
     * Called from inside onBindViewHolder, during a RecyclerView layout pass, each time the last
     * position is bound as an image row.
     */
    public abstract void onLoadMore();

    /**
     * Holds the image row's views; title and downloadCount are looked up only so that bind can
     * hide them.
     */
    public class DpViewHolder extends RecyclerView.ViewHolder {
        TextView title, downloadCount;
        ImageView thumb;
        LinearLayout loader;

        DpViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.imgThumbDp);
            title = view.findViewById(R.id.txtDpTitle);
            downloadCount = view.findViewById(R.id.txtDownloadCount);

            loader = view.findViewById(R.id.loader_layout);
        }
    }
}

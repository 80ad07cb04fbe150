/*
 * Renders category DataItems in a RecyclerView, turning items whose name is exactly "AD" into
 * native ad rows and all other items into rows with a title and a Glide-loaded icon.
 * getItemViewType marks each position as 1 (ad) or 2 (category), onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only type 2 rows. Taps on category rows are reported
 * by position to the optional OnCategoryClickListener.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.DataItem;
import com.calrenor.status.trendingvideo.R;

import app.ads.AdBannerLoader2;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to Activity whenever an ad row is created, so it must be an Activity if the list holds
     * any "AD" item.
     */
    Context context;

    /**
     * Kept by reference, so changes the caller makes to this list appear here once the adapter is
     * notified.
     */
    ArrayList<DataItem> categories;
    public OnCategoryClickListener listener;

    /**
     * Receives the adapter position of a tapped category row; ad rows never report taps.
     */
    public interface OnCategoryClickListener {
        void onItemClick(int position);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public CategoryAdapter(ArrayList<DataItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for "AD" items, and every other type gets a category row.
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.native_ad, parent, false));
        } else {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Ad placeholders are counted too, so positions sent to the listener index the full list,
        // "AD" items included.
        return categories.size();
    }

    /**
     * Hides the loader overlay on both success and failure, so a bad URL never leaves the overlay
     * showing over the row.
     */
    private void loadIcon(String url, final ImageView imgThumb, final LinearLayout loader) {

        final RequestBuilder<Drawable> req = Glide.with(AppController.getInstance()).load(url);
        req.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.d("tag", "CategoriesAdapter onLoadFailed");
                loader.setVisibility(View.GONE);
                // Returning false lets Glide continue its normal handling, so the target still
                // receives the result or error drawable.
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

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        AppCompatTextView title;
        LinearLayout loader;

        CategoryViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivCategory);
            loader = view.findViewById(R.id.loader_layout);
            title = view.findViewById(R.id.tvCategory);
        }
    }

    // Items named "AD" are shown as native ads
    @Override
    public int getItemViewType(int position) {
        int viewType = 2;
        // Every item needs a non-null name, or this comparison throws.
        if (categories.get(position).getName().equals("AD")) {
            viewType = 1;
            return viewType;
        } else {
            return viewType;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's own type instead of re-reading the item, so the cast below always
        // matches the holder that was actually created.
        int itemtype = holder.getItemViewType();
        if (itemtype == 2) {
            ((CategoryViewHolder) holder).title.setText(categories.get(position).getName());
            loadIcon(categories.get(position).getIcon(), ((CategoryViewHolder) holder).icon,
                    ((CategoryViewHolder) holder).loader);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            // Runs once per created ad holder; binding does nothing for type 1, so recycled ad
            // rows do not start the loader again.
            new AdBannerLoader2((Activity) context, adContainer);
        }
    }


}

/*
 * Fills a RecyclerView from a list of Category entries and picks each entry's layout from its
 * title. Ad entries get an ad layout whose banner loader starts once, when the holder is created.
 * Every other entry becomes a cell with a title and a Glide-loaded image. A tap on a cell calls
 * the static openCategory, which passes the category's id, title and image to FindSAct as extras.
 * The adapter keeps the caller's list itself, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package shared.status.video.app.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindSAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.R;

import app.ads.AdBannerLoader2;

import java.util.List;

/**
 * Category grid. Entries titled "com.facebook.katana" are the ad slots CategoryFragment inserts
 * (view type 1, full width); every other entry is a category cell (type 2) whose tap opens its
 * videos in FindSAct.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Category> categories;
    private final Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison runs on the literal, so a null title gives type 2 instead of throwing.
        // Type 1 must match the branch in onCreateViewHolder.
        return "com.facebook.katana".equals(categories.get(position).getTitle()) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 1) {
            return new AdHolder(inflater.inflate(R.layout.item_cate_ad, parent, false));
        }
        return new CategoryHolder(inflater.inflate(R.layout.item_cate_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows have nothing to bind. Their banner was started when the holder was built, so a
        // recycled ad holder keeps the same banner.
        if (!(holder instanceof CategoryHolder)) {
            return;
        }
        final Category category = categories.get(position);
        CategoryHolder cell = (CategoryHolder) holder;
        cell.title.setText(category.getTitle());
        // The address is the "baseUrlImage" preference followed directly by the category's image,
        // with no separator added. The stored base must therefore end where the image path begins.
        Glide.with(activity).load(VideoStatusPrefs.getInstance().getString("baseUrlImage", "") + category.getImage()).into(cell.image);
        // A new listener is set on every bind and replaces the old one, so a recycled holder opens
        // the category it was bound to last.
        cell.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(activity, category);
            }
        });
    }

    /** Opens the category's videos in FindSAct; the video lists' category strip does the same. */
    public static void openCategory(Activity activity, Category category) {
        Intent intent = new Intent(activity, FindSAct.class);
        intent.putExtra("id", category.getId());
        intent.putExtra("title", category.getTitle());
        intent.putExtra("image", category.getImage());
        activity.startActivity(intent);
        // The transition override is called right after startActivity, which is when it applies to
        // the screen being opened.
        activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivCategory);
            title = view.findViewById(R.id.tvCategory);
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
            // AdHolder is an inner class so it can pass the adapter's activity to the banner
            // loader it creates once per holder.
            new AdBannerLoader2(activity, view.findViewById(R.id.ad_view));
        }
    }
}

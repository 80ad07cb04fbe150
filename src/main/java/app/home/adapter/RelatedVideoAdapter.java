/*
 * Shows one of three kinds of item list in a RecyclerView using a single row layout, with the mode
 * number given at construction deciding which list is read and which parts of the row are filled.
 * In mode 1 only the second thumbnail holder is shown and loaded from the item image; mode 11 and
 * every other mode fill the first thumbnail, the title and a view count. getItemCount and
 * onBindViewHolder branch on the same mode, so the list passed in must hold the item type that
 * mode reads. A tap on a row reports its bound position to the listener set through
 * setClickListener, if one is set.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.video_detail.RelatedVideoModel;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedVideoViewHolder> {

    /**
     * Callback for row taps; it receives the position captured when the row was bound.
     */
    public interface RelatedClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of one row; both thumbnail holders exist in every row and binding decides
     * which one is visible.
     */
    public static class RelatedVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb, thumbDp;
        FrameLayout thumbHolder, thumbHolderDp;
        LinearLayout detailButton;
        TextView downloadCountText;
        TextView titleText;

        RelatedVideoViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbVideo);
            thumbDp = view.findViewById(R.id.imgThumbVideoDp);
            thumbHolder = view.findViewById(R.id.layoutVideoThumbImgHolder);
            thumbHolderDp = view.findViewById(R.id.layoutVideoThumbImgHolderDp);
            detailButton = view.findViewById(R.id.btnDetailDp);
            downloadCountText = view.findViewById(R.id.txtDownloadCount);
            titleText = view.findViewById(R.id.txtVideoTitle);
        }
    }

    private Context context;
    public RelatedClickListener clickListener;
    /**
     * The constructor assigns the same raw list to all three list fields, and only the one
     * matching mode is ever read.
     */
    private ArrayList<DpItem> dpItems;
    private ArrayList<JokesItem> jokes;
    private ArrayList<RelatedVideoModel> relatedVideos;
    // 1 = dp items, 11 = jokes, anything else = related videos
    private int mode;

    /**
     * The list holds the items of the mode (DpItem, JokesItem or RelatedVideoModel); it is kept
     * as the list that mode reads.
     */
    public RelatedVideoAdapter(ArrayList items, Context context, int mode) {
        this.context = context;
        // The raw ArrayList is assigned without element checks, so a list of the wrong item type
        // fails with ClassCastException only when an item is read during binding.
        dpItems = items;
        jokes = items;
        relatedVideos = items;
        this.mode = mode;
    }

    public void setClickListener(RelatedClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RelatedVideoViewHolder holder, final int position) {
        if (mode == 1) {
            // Mode 1 rows show only the second thumbnail holder and hide the detail button; title
            // and count are not set in this branch.
            holder.thumbHolder.setVisibility(View.GONE);
            holder.thumbHolderDp.setVisibility(View.VISIBLE);
            holder.detailButton.setVisibility(View.GONE);
            Glide.with(context).load(dpItems.get(position).getImage()).into(holder.thumbDp);
        } else if (mode == 11) {
            Glide.with(context).load(jokes.get(position).getImage()).into(holder.thumb);
            holder.titleText.setText(jokes.get(position).getName());
            // The count text is the counter, a space, then the localized views string, so a
            // counter of 120 gives "120 " followed by that string.
            holder.downloadCountText.setText(jokes.get(position).getViewCounter() + " " + context.getString(R.string.views));
        } else {
            Glide.with(context).load(relatedVideos.get(position).getThumb()).into(holder.thumb);
            holder.titleText.setText(relatedVideos.get(position).getName());
            holder.downloadCountText.setText(relatedVideos.get(position).getViewCounter() + " " + context.getString(R.string.views));
        }

        // The listener field is read when the tap happens, so a listener set after binding is
        // still used; the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RelatedVideoAdapter.this.clickListener != null) {
                    RelatedVideoAdapter.this.clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RelatedVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RelatedVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_relatedvideo, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // These branches must match the ones in onBindViewHolder so the count comes from the same
        // list that binding reads.
        if (mode == 1) {
            return dpItems.size();
        }
        if (mode == 11) {
            return jokes.size();
        }
        return relatedVideos.size();
    }
}

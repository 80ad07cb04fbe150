/*
 * Shows tags in a RecyclerView as text chips whose text color and background reflect whether each
 * Tagitems reports itself selected. updateTags swaps the whole list and redraws every row, and
 * each row view forwards taps to the listener together with the position it holds at tap time.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.Newvideo.model.Tagitems;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Inner, not static, so the click handler can reach the adapter's clickListener field.
     */
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tagText;
        RelativeLayout tagLayout;

        TagViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.trending_tag);
            tagLayout = view.findViewById(R.id.rlMain);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it can be RecyclerView.NO_POSITION (-1)
            // while the layout is changing; anything thrown by the listener is caught and dropped.
            try {
                if (clickListener != null) {
                    clickListener.onTagClick(v, getAdapterPosition());
                }
            } catch (Throwable th) {
            }
        }
    }

    public interface TagClickListener {
        void onTagClick(View view, int position);
    }

    public TagClickListener clickListener;
    private Context context;
    private ArrayList<Tagitems> tags;

    public TagAdapter(ArrayList<Tagitems> items, Context context) {
        this.tags = items;
        this.context = context;
    }

    /**
     * Keeps the given list by reference and refreshes every row, so selection changes made in the
     * items show only after this or another notify call.
     */
    public void updateTags(ArrayList<Tagitems> items) {
        this.tags = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        holder.tagText.setText(tags.get(position).getmTagName());
        // Selection is read from the item itself; the adapter keeps no selection state of its own.
        if (tags.get(position).isSelected()) {
            holder.tagText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tagText.setTextColor(context.getResources().getColor(R.color.colorTagText));
        }

        holder.tagLayout.setBackgroundResource(tags.get(position).isSelected() ?
                R.drawable.tag_background_selected : R.drawable.tag_background);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_tag_items, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setClickListener(TagClickListener itemListener) {
        clickListener = itemListener;
    }
}

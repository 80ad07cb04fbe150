/*
 * Shows text statuses in a RecyclerView, each row holding the text plus copy, share, like and save
 * buttons. Like and save state is read from FavoriteDb: on bind, each icon is set according to
 * whether exists reports the status id under Favorite_Status or Favorite_Status_Download. A tap
 * flips the icon and sends ADD/REMOVE or ADD-D/REMOVE-D to OnStatusActionListener, since the
 * adapter itself only reads the store. Sharing and copying are handled here, and taps on the row
 * itself go by position to OnStatusClickListener.
 */
package app.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Static, so every StatusAdapter reads the FavoriteDb given to whichever adapter was
     * constructed most recently.
     */
    public static FavoriteDb favoriteStore;
    /**
     * Optional; while it is null, taps on the row body are ignored.
     */
    public OnStatusClickListener listener;
    public Context context;
    public ArrayList<Statusitem> statuses;
    /**
     * Required, because the like and save handlers call it without a null check.
     */
    public OnStatusActionListener actionListener;

    public interface OnStatusActionListener {
        void onStatusAction(Statusitem status, String action);
    }

    public interface OnStatusClickListener {
        void onItemClick(int position);
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views; likeIcon and downloadIcon reflect the stored state and are reset on
     * every bind.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        LinearLayout copyButton, shareButton, likeButton, saveButton;
        TextView text;
        ImageView likeIcon, downloadIcon;

        StatusViewHolder(View itemView) {
            super(itemView);

            copyButton = itemView.findViewById(R.id.btnCopy);
            shareButton = itemView.findViewById(R.id.btnShare);
            likeButton = itemView.findViewById(R.id.btnLike);
            saveButton = itemView.findViewById(R.id.btnSave);
            likeIcon = itemView.findViewById(R.id.imgFav);
            downloadIcon = itemView.findViewById(R.id.imgDow);
            text = itemView.findViewById(R.id.txt_data);
        }
    }

    public StatusAdapter(
            ArrayList<Statusitem> statuses,
            Context context,
            FavoriteDb favoriteDb,
            OnStatusActionListener actionListener) {
        this.context = context;
        this.statuses = statuses;
        favoriteStore = favoriteDb;
        this.actionListener = actionListener;
    }

    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not consulted.
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_relatedstatus, parent, false));
    }

    @Override
    public void onBindViewHolder(final StatusAdapter.StatusViewHolder holder, final int position) {
        holder.text.setText(statuses.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(
                        "tag",
                        "what : " + favoriteStore.exists(String.valueOf(statuses.get(position).getId()), "Favorite_Video", "video_id"));
                String action;
                // The check runs before the listener call, so it sees the state from before this
                // tap: an existing entry means this tap removes it, and the icon turns gray.
                if (favoriteStore.
                        exists(String.valueOf(statuses.get(position).getId()),
                                "Favorite_Status",
                                "status_id")) {
                    holder.likeIcon.setImageResource(R.drawable.like_gray);
                    action = "REMOVE";
                } else {
                    holder.likeIcon.setImageResource(R.drawable.ic_heart_red);
                    action = "ADD";
                }
                // The icon already shows the new state; if the listener does not update
                // FavoriteDb, the next bind resets the icon from the store.
                actionListener.onStatusAction(statuses.get(position), action);
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tag",
                        "what : " + favoriteStore.
                                exists(String.valueOf(statuses.get(position).getId()),
                                        "Favorite_Video",
                                        "video_id"));
                String action;
                // Same read-before-tap rule for the download list, with the action names suffixed
                // -D so the listener can tell the two lists apart.
                if (favoriteStore
                        .exists(String.valueOf(statuses.get(position)
                                        .getId()),
                                "Favorite_Status_Download",
                                "status_id")) {
                    holder.downloadIcon.setImageResource(R.drawable.download_gray);
                    action = "REMOVE-D";
                } else {
                    holder.downloadIcon.setImageResource(R.drawable.download_red);
                    action = "ADD-D";
                }
                actionListener.
                        onStatusAction(statuses.get(position),action);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String statusText = statuses.get(position).getText();
                // A plain-text ACTION_SEND with a fixed subject, shown in a chooser titled with
                // the app name; context has to be able to start activities.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status...");
                shareIntent.putExtra(Intent.EXTRA_TEXT, statusText);
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.app_name)));
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String statusText = statuses.get(position).getText();
                // Below API 11 the text is set directly; from API 11 on, a labelled plain-text
                // ClipData becomes the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(statusText);
                } else {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text label", statusText));
                }
                Toast.makeText(context, "Text Copied !!!", Toast.LENGTH_SHORT).show();
            }
        });

        // Binding always resets both icons from the store, because a recycled holder still shows
        // the previous row's icons.
        if (favoriteStore.exists(String.valueOf(statuses.get(position).getId()),
                "Favorite_Status",
                "status_id")) {
            holder.likeIcon.setImageResource(R.drawable.ic_heart_red);

        } else {
            holder.likeIcon.setImageResource(R.drawable.like_gray);
        }

        if (favoriteStore.exists(String.valueOf(statuses.get(position).getId()),
                "Favorite_Status_Download",
                "status_id")) {
            holder.downloadIcon.setImageResource(R.drawable.download_red);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.download_gray);
        }

    }

    @Override
    public int getItemCount() {
        // Each status gets exactly one row; this list has no ad placeholders.
        return statuses.size();

    }
}

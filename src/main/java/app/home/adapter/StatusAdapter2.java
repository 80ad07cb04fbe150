/*
 * Abstract RecyclerView adapter for a list of text statuses, where an item whose text equals "AD"
 * becomes a banner ad row and every other item becomes a status row with copy, like, save and
 * share buttons. getItemViewType picks type 1 or 2, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only type 2 rows. Like and save state is read from a
 * FavoriteDb kept in a static field, so the most recently constructed adapter's database is used
 * by all instances. A tap flips the icon at once and hands the item to the action listener with an
 * action string, and binding the last position calls onLastItemShown, which subclasses implement.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBannerLoader;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

public abstract class StatusAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so each construction replaces it for every instance; the button listeners read it at
     * tap time, not at bind time.
     */
    public static FavoriteDb favorites;

    /**
     * Receives the tapped item and an action: "ADD" or "REMOVE" from the like button, "ADD-D" or
     * "REMOVE-D" from the save button.
     */
    public static interface StatusActionListener {
        void onStatusAction(Statusitem status_data, String type);
    }

    public static interface StatusClickListener {
        void onItemClick(int position);
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadIcon;
        LinearLayout copyButton, likeButton, saveButton, shareButton;
        ImageView likeIcon;
        TextView textView;

        StatusViewHolder(View view) {
            super(view);
            copyButton = view.findViewById(R.id.btnCopy);
            likeButton = view.findViewById(R.id.btnLike);
            saveButton = view.findViewById(R.id.btnSave);
            shareButton = view.findViewById(R.id.btnShare);
            likeIcon = view.findViewById(R.id.imgFav);
            downloadIcon = view.findViewById(R.id.imgDow);
            textView = view.findViewById(R.id.txt_data);
        }
    }

    /**
     * Ad row; creating it starts a banner load into the ad_view layout, so context must be an
     * Activity or the cast throws ClassCastException.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;

        public AdViewHolder(View v) {
            super(v);
            adLayout = v.findViewById(R.id.ad_view);
            new AdBannerLoader((Activity) context, adLayout);
        }
    }

    public Context context;
    public StatusClickListener clickListener;
    public StatusActionListener actionListener;
    public ArrayList<Statusitem> items;


    // Called when the last item of the list is bound, to load more items
    public abstract void onLastItemShown();

    /**
     * Stores the list by reference and writes favoriteDb into the shared static field.
     */
    public StatusAdapter2(ArrayList<Statusitem> items, Context context, FavoriteDb favoriteDb, StatusActionListener actionListener) {
        this.context = context;
        this.items = items;
        favorites = favoriteDb;
        this.actionListener = actionListener;
    }

    public void setClickListener(StatusClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Type 1 gets the ad layout; type 2 and any other type get the status layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad, viewGroup, false);
                return new AdViewHolder(view);
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_status, viewGroup, false);
                return new StatusViewHolder(view);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_status, viewGroup, false);
                return new StatusViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so "ad" stays a status row; an item with null
        // text throws NullPointerException here.
        if (items.get(position).getText().equals("AD")) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderGlobal, final int position) {
        // Only status rows are bound; ad rows get nothing beyond what their constructor set up.
        switch (holderGlobal.getItemViewType()) {
            case 2:
                final StatusViewHolder holder = (StatusViewHolder) holderGlobal;
                holder.textView.setText(items.get(position).getText());
                // Every listener below captures this bind's position and reads items at tap time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StatusAdapter2.this.clickListener != null) {
                            StatusAdapter2.this.clickListener.onItemClick(position);
                        }

                    }
                });

                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = "";
                        // This lookup queries Favorite_Video with video_id and only writes its
                        // result to the log; the branch below decides with Favorite_Status.
                        Log.d("tag", "what : " + favorites.exists((String.valueOf(StatusAdapter2.this.items.get(position).getId())), "Favorite_Video", "video_id"));
                        // An existing favorite turns the icon gray and sends REMOVE, otherwise red
                        // with ADD; the icon changes before the listener runs, and the next bind
                        // redraws it from whatever the database then holds.
                        if (favorites.exists((String.valueOf(StatusAdapter2.this.items.get(position).getId())), "Favorite_Status", "status_id")) {
                            holder.likeIcon.setImageResource(R.drawable.like_gray);
                            type = "REMOVE";
                        } else {
                            holder.likeIcon.setImageResource(R.drawable.ic_heart_red);
                            type = "ADD";
                        }

                        // actionListener is called without a null check, so it must be non-null
                        // from the constructor.
                        actionListener.onStatusAction(StatusAdapter2.this.items.get(position), type);
                    }
                });

                holder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = "";

                        Log.d("tag", "what : " + favorites.exists((String.valueOf(StatusAdapter2.this.items.get(position).getId())), "Favorite_Status_Download", "status_id"));

                        // Same toggle as the like button, against the Favorite_Status_Download
                        // table, sending ADD-D or REMOVE-D.
                        if (favorites.exists((String.valueOf(StatusAdapter2.this.items.get(position).getId())), "Favorite_Status_Download", "status_id")) {
                            holder.downloadIcon.setImageResource(R.drawable.download_gray);
                            type = "REMOVE-D";
                        } else {
                            holder.downloadIcon.setImageResource(R.drawable.download_red);
                            type = "ADD-D";
                        }

                        actionListener.onStatusAction(StatusAdapter2.this.items.get(position), type);
                    }
                });

                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares as plain text: the status text, two newlines and the app's store
                        // page address, through a chooser titled with the app name.
                        String text = StatusAdapter2.this.items.get(position).getText();

                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, "Status...");
                        send.putExtra(Intent.EXTRA_TEXT, text
                                + "\n\nhttps://play.google.com/store/apps/details?id=com.calrenor.status.trendingvideo");
                        context.startActivity(Intent.createChooser(send, context.getResources().getString(R.string.app_name)));
                    }

                });

                holder.copyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clipboard failures are printed and swallowed so a tap cannot crash the
                        // list; only a copy that worked says so.
                        try {
                            ClipboardManager clip = (ClipboardManager)
                                    context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clip is labelled "Status" and holds the status text as plain
                            // text.
                            ClipData clipData = ClipData.newPlainText("Status", items.get(position).getText());
                            clip.setPrimaryClip(clipData);
                            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Fires each time the last position is bound, including rebinds after scrolling
                // back, so the subclass must tolerate repeated calls; a last item that is an ad
                // row never reaches this line.
                if (items.size() - 1 == position) {
                    Log.d("tag", "incoming...");
                    onLastItemShown();
                }

                // Both icons are set from the database on every bind because recycled holders may
                // still show another item's icons.
                if (favorites.exists((String.valueOf(items.get(position).getId())), "Favorite_Status", "status_id")) {
                    holder.likeIcon.setImageResource(R.drawable.ic_heart_red);
                } else {
                    holder.likeIcon.setImageResource(R.drawable.like_gray);
                }

                if (favorites.exists((String.valueOf(items.get(position).getId())), "Favorite_Status_Download", "status_id")) {
                    holder.downloadIcon.setImageResource(R.drawable.download_red);
                } else {
                    holder.downloadIcon.setImageResource(R.drawable.download_gray);
                }
                break;
        }

    }
}

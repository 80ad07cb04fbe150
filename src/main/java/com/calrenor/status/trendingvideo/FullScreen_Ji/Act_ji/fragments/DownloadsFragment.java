/*
 * Shows the downloaded videos for one orientation in a grid, with swipe-to-refresh and an
 * empty-state layout. Views are built 400 ms after the layout is inflated, and the first load runs
 * in the same delayed block. loadVideos keeps only stored entries whose local file still exists,
 * saves that pruned list back, and fills the shared videos list, which the adapter reads from.
 * Tapping an item opens a player for request 555, and onActivityResult reloads the list and raises
 * the views count of the returned position on screen.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStorage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;
import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.PositionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends BaseFragment {
    private View rootView;
    /**
     * Comes from the fragment arguments and is compared case-insensitively with "landscape" and
     * "portrait" when an item is tapped.
     */
    String orientation;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private PeekAndPop popupView;
    private GridLayoutManager layoutManager;

    private VideoAdapter adapter;
    /**
     * The adapter is given this same list instance, so loadVideos clears and refills it in place
     * instead of replacing it; a new list would leave the adapter showing the old one.
     */
    private List<Video> videos = new ArrayList<>();

    public DownloadsFragment() {
    }

    /**
     * Use this factory rather than the bare constructor, because onCreateView reads "orientation"
     * from the arguments and has no fallback when they are absent.
     */
    public static DownloadsFragment newInstance(String orientation) {
        DownloadsFragment fragment = new DownloadsFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_downloads_save, container, false);
        orientation = getArguments().getString("orientation");

        // setupViews must run before loadVideos, since loadVideos uses swipeRefresh, adapter,
        // emptyLayout and recyclerView, which are null until setupViews assigns them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupViews();
                setupSwipeRefresh();
                onSwipeRefresh();
            }
        }, 400);
        return rootView;
    }

    private void onSwipeRefresh() {
        loadVideos();
    }

    /**
     * Storage picks its key from the saved orientation preference, not from this fragment's
     * orientation argument. Example: 3 stored entries, one of whose files was deleted, gives 2
     * shown and 2 saved back.
     */
    public void loadVideos() {

        swipeRefresh.setRefreshing(true);

        VideoStorage storage = new VideoStorage(activity);

        List<Video> downloads = storage.loadVideos();
        // A missing stored list comes back as null, so it is treated as empty and the empty layout
        // is shown.
        if (downloads == null) {
            downloads = new ArrayList<>();
        }

        videos.clear();

        for (int i = 0; i < downloads.size(); i++) {
            if (new File(downloads.get(i).getLocal()).exists()) {
                videos.add(downloads.get(i));
            }
        }

        ArrayList<Video> downloadArrayList = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            downloadArrayList.add(videos.get(i));
        }
        // Writing the filtered list back drops entries whose files are gone, so later loads no
        // longer see them.
        storage.saveVideos(downloadArrayList);

        // The adapter is only notified when items remain; with none, the recycler is hidden
        // instead.
        if (videos.size() != 0) {
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
    }

    public void setupViews() {
        recyclerView = rootView.findViewById(R.id.mRecycleViewDownload);
        swipeRefresh = rootView.findViewById(R.id._mSwipeAndRefresh);
        emptyLayout = rootView.findViewById(R.id.mEmptyDownload);

        layoutManager = AppUtils.getGridLayoutManager(activity);

        recyclerView = rootView.findViewById(R.id.mRecycleViewDownload);
        swipeRefresh = rootView.findViewById(R.id._mSwipeAndRefresh);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupView = builder.build();

        // Taps with any orientation other than landscape or portrait do nothing. Both player
        // intents carry the full list and the tapped index, plus "FromDownload" set to "Yes".
        adapter = new VideoAdapter(videos, activity, popupView, false, true, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(), videos, pos);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(getContext(), videos, pos);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }

            }
        }, new PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // Removing here changes only the in-memory list, so the removal reaches storage
                // only when a later loadVideos saves the list again. The empty layout is shown
                // once the last item goes.
                videos.remove(position);
                adapter.notifyItemRemoved(position);
                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled returns and null data leave the list untouched.
        if (requestCode == 555 && resultCode == Activity.RESULT_OK && data != null) {

            // A missing "position" extra defaults to 0. The list is reloaded first, so position
            // indexes the fresh list. loadVideos has already saved it, so this increment is shown
            // but not stored.
            int position = data.getIntExtra("position", 0);
            loadVideos();
            videos.get(position).setViews(videos.get(position).getViews() + 1);
            adapter.notifyItemChanged(position);
        }
    }
}

/*
 * Loads one list of videos into a RecyclerView and opens the player when a row is tapped. Server
 * lists come from VideoApi twenty-four at a time: load() raises page before each request, the
 * scroll listener calls load() again when the list can scroll no further down, and totalPages,
 * worked out from the reply's count, stops it. Downloaded files (type 9) arrive in one piece from
 * VideoFileLoader and are read again on each resume. isLoading keeps a second request from
 * starting while one is running.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.Video_Player;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoFileLoader;
import com.calrenor.status.trendingvideo.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import app.ui.adapter.VideoAdapter;
import app.video.core.feed.data.source.VideoApi;
import app.video.core.feed.data.source.VideoItem;

/**
 * One list of the entry screen for the video type given as position: 6 the newest videos, 7 the
 * most downloaded, 9 the downloaded files, any other all videos. Videos from the server load page
 * by page as the list reaches its end.
 */
public class VideoListFragment extends Fragment {

    /**
     * The list kind from the "type" argument. It picks the sort and whether paging applies, and
     * VideoApi uses it as the identifier that chooses the endpoint.
     */
    private int type;
    private int videoType;
    protected String sortBy;
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private VideoAdapter adapter;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView errorText;
    private boolean isLoading;
    /**
     * The last page requested, 0 before any request. totalPages starts at 1 so that the first load
     * passes the scroll check before any count is known.
     */
    private int page = 0;
    private int totalPages = 1;

    public static VideoListFragment newInstance(int type, int position) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        videoType = getArguments().getInt("position");
        // Only kind 7 starts with the most downloaded first; every other kind starts newest first,
        // and subclasses may change sortBy later.
        sortBy = type == 7 ? "downloads" : "created_at";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        loadingIndicator = view.findViewById(R.id.avLoadData);
        errorText = view.findViewById(R.id.txtError);
        RecyclerView list = view.findViewById(R.id.recyclerVideos);
        list.setLayoutManager(createLayoutManager());
        // The adapter is given the videos list itself, so every change to that list below is
        // followed by notifyDataSetChanged.
        adapter = new VideoAdapter(videoType, getResources().getDisplayMetrics().widthPixels, getActivity(), videos, type,
                new VideoAdapter.VideoClickListener() {
                    @Override
                    public void onItemClick(int position, boolean isDownload) {
                        Intent intent = new Intent(getActivity(), Video_Player.class);
                        // The position indexes the same list the adapter shows, so the player gets
                        // that row's video, title and image, plus whether the row is a downloaded
                        // copy.
                        intent.putExtra("Video", videos.get(position).getVideo());
                        intent.putExtra("Title", videos.get(position).getTitle());
                        intent.putExtra("Image", videos.get(position).getImage());
                        intent.putExtra("isDownload", isDownload);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdapterEvent() {
                    }
                });
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the last row is reached. Example: a count
                // of 50 gives 3 pages; after page 3 the check totalPages > page fails, so further
                // scrolling loads nothing.
                if (!recyclerView.canScrollVertically(1) && type != 9 && !isLoading && totalPages > page) {
                    load();
                }
            }
        });
        // Downloaded files are not loaded here because onResume, which always follows, lists them.
        if (type != 9) {
            load();
        }
        return view;
    }

    /** The downloaded files are listed anew each time the screen shows, so a new download appears. */
    @Override
    public void onResume() {
        super.onResume();
        if (type == 9) {
            refresh();
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /** Loads the list again from its first page. */
    public void refresh() {
        // The list must be emptied first because server replies are appended. totalPages keeps its
        // old value until the next reply arrives.
        videos.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        load();
    }

    private void load() {
        // isLoading is set before the request and cleared only in its callbacks, so the scroll
        // listener cannot start a second request.
        isLoading = true;
        loadingIndicator.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        if (type == 9) {
            // The file list replaces the shown list outright. This kind has no paging, and page is
            // never changed for it.
            VideoFileLoader.loadVideoFiles(videoType, getActivity(), videoList -> {
                videos.clear();
                videos.addAll(videoList);
                adapter.notifyDataSetChanged();
                loadingIndicator.setVisibility(View.GONE);
                isLoading = false;
            });
            return;
        }
        // Raised before the call so that the request asks for the next page; onError lowers it
        // again so the same page is asked for next time.
        page++;
        // The list kind is passed as the identifier, the order is descending and there is no
        // search value. The page size of 24 must match the divisor used in onSuccess.
        VideoApi.getInstance().fetchVideos(videoType, type, sortBy, "desc", null, page, 24,
                new VideoApi.VideoCallback<VideoItem>() {
                    @Override
                    public void onError(String errorMsg) {
                        loadingIndicator.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(errorMsg);
                        isLoading = false;
                        page--;
                    }

                    @Override
                    public void onSuccess(ArrayList<VideoItem> items, int count) {
                        // count is the server's total, not the size of this page. Example: a count
                        // of 50 gives ceil(2.08) = 3 pages, and a count of 0 gives 0, so no scroll
                        // load follows.
                        totalPages = (int) Math.ceil(count / 24f);
                        loadingIndicator.setVisibility(View.GONE);
                        // Each page is appended after the ones already shown, not put in their
                        // place.
                        videos.addAll(items);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    }
                });
    }
}

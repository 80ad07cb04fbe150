/*
 * Shows a paged list of popular videos for one orientation, which newInstance passes in the
 * arguments. Setup is delayed 400 ms after onCreateView: initViews builds the list and scroll
 * listener, setListeners wires swipe refresh and retry, and loadVideos shows the cached first page
 * or fetches it. Scrolling near the end calls loadNextPage, and pageNumber and canLoadMore track
 * how far paging has gone. Swipe refresh, retry and a broadcast received while resumed clear both
 * caches and fetch page one again. Results from the player screen update one played item or
 * replace the list.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.VideoListModel;
import com.calrenor.status.trendingvideo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PopularVideoFragment extends BaseFragment {
    /**
     * Next page to request. The first fetch uses 1, showVideos moves it to 2, and each non-empty
     * extra page adds one.
     */
    private Integer pageNumber = 1;
    /**
     * Set to the popular label when a landscape item is opened; onActivityResult compares it to
     * decide whether to update counters.
     */
    String fromScreen = "";
    /**
     * Read from the LANGUAGE_DEFAULT pref in initViews and in the broadcast, and passed as the
     * last argument of every page request.
     */
    public String language = "0";
    private Integer lastPage;
    public PrefsHelper prefs;
    private RelativeLayout loadMoreLayout;
    /**
     * Created anew on each broadcast only to defer its work.
     */
    public Handler receiverHandler;
    /**
     * A new instance is registered in onResume and the same one is unregistered in onPause, so the
     * fragment reacts only while it is resumed.
     */
    UpdateReceiver receiver;
    private RelativeLayout moveTopLayout;
    /**
     * Expected to be "landscape" or "portrait", compared ignoring case. It picks the cache key,
     * the player intent and the third request argument: 0 for landscape, 1 for portrait.
     */
    String orientation;
    /**
     * Gates paging. It is cleared as a request starts and set again when a page brings items, or
     * when the request fails or is refused, so the next scroll asks again. After an empty page it
     * stays false until reloadVideos, the broadcast or the first page shown again resets it.
     */
    private boolean canLoadMore = true;
    private Button retryButton;
    private PeekAndPop popupView;
    private VideoAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    /**
     * The adapter is built with this exact list, so showVideos and loadNextPage change it in place
     * and then notify the adapter.
     */
    private List<Video> videos = new ArrayList();
    private View rootView;

    /**
     * Registered for the action UpDateBroadCast, but it acts only when the intent also carries an
     * extra of that name.
     */
    public class UpdateReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, final Intent intent) {

            receiverHandler = new Handler();
            // A zero-delay post runs the reset on a later turn of the looper that onReceive runs
            // on, instead of inside onReceive.
            receiverHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra("UpDateBroadCast")) {
                        // Orientation and language are read again so a changed language preference
                        // applies to the new fetch.
                        PopularVideoFragment.this.orientation = PopularVideoFragment.this.getArguments().getString("orientation");
                        PopularVideoFragment.this.language = PopularVideoFragment.this.prefs.getString("LANGUAGE_DEFAULT");
                        PopularVideoFragment.this.pageNumber = 1;
                        PopularVideoFragment.this.canLoadMore = true;
                        PopularVideoFragment.this.lastPage = 0;
                        // Both orientations' caches are cleared, so the other orientation's
                        // fragment also refetches the next time it calls loadVideos.
                        PopularVideoFragment.this.prefs.setString("homePopularDataLandscape", "");
                        PopularVideoFragment.this.prefs.setString("homePopularDataPortrait", "");
                        // refreshVideos goes straight to the network, skipping loadVideos' cache
                        // check.
                        PopularVideoFragment.this.refreshVideos();
                    }
                }
            }, 0);
        }
    }

    /**
     * Scroll measurements taken in onScrolled; they are only read there.
     */
    private int visibleCount;
    private int totalCount;
    private int firstVisible;

    private void initViews() {
        // prefs is created here, so loadVideos, reloadVideos and the broadcast handler depend on
        // initViews having run first.
        this.prefs = new PrefsHelper(this.activity);
        this.orientation = getArguments().getString("orientation");
        this.language = this.prefs.getString("LANGUAGE_DEFAULT");
        this.loadMoreLayout = this.rootView.findViewById(R.id.mRelativeLayoutLoadMore);
        this.moveTopLayout = this.rootView.findViewById(R.id.mRelMoveTop);

        this.moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularVideoFragment.this.recyclerView.smoothScrollToPosition(0);
            }
        });
        this.retryButton = this.rootView.findViewById(R.id.btn_try_again);
        this.swipeRefresh = this.rootView.findViewById(R.id.mSwipeRefreshPopularFragment);
        this.errorLayout = this.rootView.findViewById(R.id.lin_page_error);
        this.loadingLayout = this.rootView.findViewById(R.id.mlinLoadPopularFragment);
        this.recyclerView = this.rootView.findViewById(R.id.mRecyclerViewPopularFragment);
        // A LinearLayoutManager is needed because the scroll listener asks for the first visible
        // and first completely visible positions.
        this.layoutManager = AppUtils.getLinearLayoutManager(this.activity);

        // The peek popup stops the list from taking touch events while a preview is shown; the
        // adapter receives it so items can trigger it.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this.activity);
        builder.parentViewGroupToDisallowTouchEvents(this.recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        this.popupView = builder.build();

        this.videoAdapter = new VideoAdapter(this.videos, this.activity, this.popupView, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent;
                // Both branches start the player with request code 222, which onActivityResult
                // checks. Only the landscape branch sets fromScreen and sends it as the FROM
                // extra.
                if (PopularVideoFragment.this.orientation.equalsIgnoreCase("landscape")) {
                    intent = ApiClient.createLandscapeIntent(PopularVideoFragment.this.getActivity(), PopularVideoFragment.this.videos, position);
                    PopularVideoFragment.this.fromScreen = PopularVideoFragment.this.getString(R.string.txt_popular);
                    intent.putExtra("FROM", PopularVideoFragment.this.fromScreen);
                    PopularVideoFragment.this.startActivityForResult(intent, 222);
                    PopularVideoFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (PopularVideoFragment.this.orientation.equalsIgnoreCase("portrait")) {
                    intent = ApiClient.createPortraitIntent(PopularVideoFragment.this.getContext(), PopularVideoFragment.this.videos, position);
                    PopularVideoFragment.this.startActivityForResult(intent, 222);
                    PopularVideoFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        // Tells the list that its own size does not change when items are added, so inserts do not
        // force a full layout pass.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.videoAdapter);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when scrolling down near the end of the list
                if (dy > 0) {
                    PopularVideoFragment.this.visibleCount = PopularVideoFragment.this.layoutManager.getChildCount();
                    PopularVideoFragment.this.totalCount = PopularVideoFragment.this.layoutManager.getItemCount();
                    PopularVideoFragment.this.firstVisible = PopularVideoFragment.this.layoutManager.findFirstVisibleItemPosition();
                    // Example: 5 rows visible starting at position 6 out of 11 items gives 5 + 6 =
                    // 11 >= 11, so the next page is requested.
                    if (PopularVideoFragment.this.canLoadMore && PopularVideoFragment.this.visibleCount + PopularVideoFragment.this.firstVisible >= PopularVideoFragment.this.totalCount) {
                        // Cleared before the request starts so further scroll events during the
                        // call do not queue duplicate requests for the same page.
                        PopularVideoFragment.this.canLoadMore = false;
                        PopularVideoFragment.this.loadNextPage();
                    }
                }

                // Show or hide the "move to top" button
                if (PopularVideoFragment.this.layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (PopularVideoFragment.this.moveTopLayout.getVisibility() != View.VISIBLE) {
                        PopularVideoFragment.this.moveTopLayout.setVisibility(View.VISIBLE);
                        PopularVideoFragment.this.moveTopLayout.startAnimation(PopularVideoFragment.this.slideUpAnimation);
                    }
                } else if (PopularVideoFragment.this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && PopularVideoFragment.this.moveTopLayout.getVisibility() == View.VISIBLE) {
                    // The slide-down animation starts before the view is set to GONE.
                    PopularVideoFragment.this.moveTopLayout.startAnimation(PopularVideoFragment.this.slideDownAnimation);
                    PopularVideoFragment.this.moveTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setListeners() {
        // Swipe refresh and the error screen's retry button both run the same reload.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PopularVideoFragment.this.reloadVideos();
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularVideoFragment.this.reloadVideos();
            }
        });
    }

    /**
     * Resets paging and clears both cache keys, so loadVideos finds no cache and fetches page one
     * from the network.
     */
    private void reloadVideos() {
        this.pageNumber = 1;
        this.canLoadMore = true;
        this.prefs.setString("homePopularDataLandscape", "");
        this.prefs.setString("homePopularDataPortrait", "");
        loadVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause unregisters the receiver created by
        // the last resume.
        getActivity().unregisterReceiver(this.receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.receiver = new UpdateReceiver();
        getActivity().registerReceiver(this.receiver, new IntentFilter("UpDateBroadCast"));
    }

    /**
     * Hides the list behind the loading view first. A cache hit goes straight to showVideos, which
     * sets pageNumber to 2; a miss calls fetchVideos with the current pageNumber.
     */
    public void loadVideos() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(true);
        // Use the cached list if present, otherwise fetch from the server
        if (this.orientation.equalsIgnoreCase("landscape")) {
            String homePopularData = this.prefs.getString("homePopularDataLandscape");
            if (homePopularData.isEmpty()) {
                fetchVideos();
            } else if (!homePopularData.isEmpty()) {
                showVideos(AppUtils.parseVideoList(homePopularData));
            }
        } else if (this.orientation.equalsIgnoreCase("portrait")) {
            String homePopularData = this.prefs.getString("homePopularDataPortrait");
            if (homePopularData.isEmpty()) {
                fetchVideos();
            } else if (!homePopularData.isEmpty()) {
                showVideos(AppUtils.parseVideoList(homePopularData));
            }
        }
    }

    /**
     * Requests page pageNumber with 10 items. The footer spinner is shown until the callback runs,
     * and the caller has already cleared canLoadMore.
     */
    public void loadNextPage() {
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        VideoService videoService = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        if (this.orientation.equalsIgnoreCase("landscape")) {
            call = videoService.getPopularUploads(this.pageNumber, 10, 0, this.language);
        } else if (this.orientation.equalsIgnoreCase("portrait")) {
            call = videoService.getPopularUploads(this.pageNumber, 10, 1, this.language);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure reopens paging without changing pageNumber, so the next scroll
                // asks for the same page.
                PopularVideoFragment.this.canLoadMore = true;
                PopularVideoFragment.this.loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int currentSize;
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> moreVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (moreVideos.size() != 0) {
                        Collection<Video> videoCollection = new ArrayList();
                        for (int i = 0; i < moreVideos.size(); i++) {
                            videoCollection.add(moreVideos.get(i));
                        }
                        // Read before addAll so that it marks where the new items begin. Example:
                        // 10 shown plus 10 fetched inserts 10 rows from row 10.
                        currentSize = PopularVideoFragment.this.videoAdapter.getItemCount();
                        PopularVideoFragment.this.videos.addAll(videoCollection);
                        PopularVideoFragment.this.videoAdapter.notifyItemRangeInserted(currentSize, videoCollection.size());
                        // pageNumber advances only after a non-empty page has been appended.
                        PopularVideoFragment.this.pageNumber = PopularVideoFragment.this.pageNumber + 1;
                        PopularVideoFragment.this.canLoadMore = true;
                    } else {
                        PopularVideoFragment.this.canLoadMore = false;
                    }
                    PopularVideoFragment.this.loadMoreLayout.setVisibility(View.GONE);
                    return;
                }
                // A non-success response lets the next scroll ask for the same page again.
                PopularVideoFragment.this.canLoadMore = true;
                PopularVideoFragment.this.loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches page pageNumber, which every caller has set to 1. On success it caches the page as
     * JSON under this orientation's key and shows it; on failure it shows the error layout with
     * the retry button.
     */
    public void fetchVideos() {
        VideoService videoService = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        if (this.orientation.equalsIgnoreCase("landscape")) {
            call = videoService.getPopularUploads(this.pageNumber, 10, 0, this.language);
        } else if (this.orientation.equalsIgnoreCase("portrait")) {
            call = videoService.getPopularUploads(this.pageNumber, 10, 1, this.language);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                PopularVideoFragment.this.recyclerView.setVisibility(View.GONE);
                PopularVideoFragment.this.loadingLayout.setVisibility(View.GONE);
                PopularVideoFragment.this.errorLayout.setVisibility(View.VISIBLE);
                PopularVideoFragment.this.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    VideoListModel videoListModel = new VideoListModel();
                    videoListModel.setVideos(videoList);
                    // Cache the first page as JSON for this fragment's orientation
                    String json = new Gson().toJson(videoListModel);
                    if (PopularVideoFragment.this.orientation.equalsIgnoreCase("landscape")) {
                        PopularVideoFragment.this.prefs.setString("homePopularDataLandscape", json);
                    } else if (PopularVideoFragment.this.orientation.equalsIgnoreCase("portrait")) {
                        PopularVideoFragment.this.prefs.setString("homePopularDataPortrait", json);
                    }
                    PopularVideoFragment.this.showVideos(videoList);
                } else {
                    // Nothing is cached on a non-success response, so a later loadVideos tries the
                    // network again.
                    PopularVideoFragment.this.recyclerView.setVisibility(View.GONE);
                    PopularVideoFragment.this.loadingLayout.setVisibility(View.GONE);
                    PopularVideoFragment.this.errorLayout.setVisibility(View.VISIBLE);
                }
                // The refresh spinner stops on both success and non-success responses.
                PopularVideoFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Always fetches from the network; the landscape and portrait branches make the same call.
     */
    public void refreshVideos() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(true);
        if (this.orientation.equalsIgnoreCase("landscape")) {
            fetchVideos();
        } else if (this.orientation.equalsIgnoreCase("portrait")) {
            fetchVideos();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu hooks below add no items, and onOptionsItemSelected returns false, so
        // selections pass on to other handlers.
        setHasOptionsMenu(true);
    }

    /**
     * The orientation is stored in the arguments so it survives fragment recreation; initViews and
     * the broadcast handler read it from there.
     */
    public static PopularVideoFragment newInstance(String orientation) {
        PopularVideoFragment fragment = new PopularVideoFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_pop_app, container, false);

        // Setup waits 400 ms after the view is returned. Until the runnable runs, the list,
        // listeners and prefs are unset, and each rebuilt view repeats setup and first-page
        // loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PopularVideoFragment.this.initViews();
                PopularVideoFragment.this.setListeners();
                PopularVideoFragment.this.loadVideos();
            }
        }, 400);

        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Refills the same list object the adapter was built with instead of swapping it. It shows only
     * the first page, cached or fetched (again when the view is rebuilt after a tab round trip), so
     * for a non-empty list pageNumber moves to 2, which the next scroll asks for.
     */
    public void showVideos(List<Video> videos) {
        // Any empty result still clears the old items. pageNumber and canLoadMore change only when
        // the list is non-empty.
        this.swipeRefresh.setRefreshing(false);
        this.videos.clear();
        if (videos.size() != 0) {
            for (int i = 0; i < videos.size(); i++) {
                this.videos.add(videos.get(i));
            }
            this.videoAdapter.notifyDataSetChanged();
            this.pageNumber = 2;
            this.canLoadMore = true;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the code-222 launches from the item click, with RESULT_OK and returned
        // data.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            if (this.orientation.equalsIgnoreCase("landscape")) {
                // Update the counters of the video that was just played
                if (this.fromScreen.equalsIgnoreCase(this.activity.getString(R.string.txt_popular)) && data.hasExtra("BACK_FRAGMENT")) {
                    this.videoAdapter.reset();
                    // position defaults to 0. The four counters from the returned Video are copied
                    // onto that item, and only its row is redrawn.
                    int pos = data.getIntExtra("position", 0);
                    Video video = (Video) data.getSerializableExtra("MODEl");
                    this.videos.get(pos).setViews(video.getViews());
                    this.videos.get(pos).setDownloads(video.getDownloads());
                    this.videos.get(pos).setShare(video.getShare());
                    this.videos.get(pos).setLikes(video.getLikes());
                    this.videoAdapter.notifyItemChanged(pos);
                }
            } else if (this.orientation.equalsIgnoreCase("portrait")) {
                // In portrait, the whole list returned under ArrayVideo replaces this field and is
                // handed to the adapter, so later paging and showVideos act on this new list.
                this.videos = (List) data.getSerializableExtra("ArrayVideo");
                this.videoAdapter.reset();
                this.videoAdapter.setVideos(this.videos);
            }
        }
    }
}

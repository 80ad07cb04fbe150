/*
 * Shows one category's videos in a paged grid, with the category id and title read from the
 * launching intent. After onCreate builds the views, loadVideos fetches the first page into the
 * shared videos list, and the scroll listener calls loadNextPage to append later pages. The two
 * loaders share pageNumber, which moves on only after a non-empty page, and canLoadMore, which
 * stops overlapping page requests. The sort popup and swipe-to-refresh reset paging and reload.
 * Tapping a video opens a player under request code 502, and onActivityResult merges the player's
 * result back into the list.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindSAct extends BaseVideoActivity {

    private ImageView emptyImage;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The list given to the adapter when it is built; the loaders change it in place and then
     * notify the adapter rather than handing it a new list.
     */
    private List<Video> videos = new ArrayList();

    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    LinearLayout sortLayout;

    /**
     * Next page to request, starting at 1. Both loaders send it and increment it only after a
     * non-empty page, so after the first page loads it holds 2.
     */
    private Integer pageNumber = 1;
    private Integer offset = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Guards paging: set false before loadNextPage so further scrolling during a request starts no
     * second one. It becomes true again after a non-empty page, a failed call or an unsuccessful
     * response, and stays false after an empty page until refresh or sorting resets it.
     */
    private boolean canLoadMore = true;
    private VideoAdapter adapter;
    private Boolean hasLoaded = false;
    private Boolean hasView = true;

    private int categoryId;
    private String title;

    /**
     * Scratch values overwritten on every downward scroll and read only inside the scroll
     * listener.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout moveTopLayout;
    private PeekAndPop popupView;

    private PrefsHelper prefs;
    MyTextView sortText;

    /**
     * Sort code sent with each request: 1 Descending, 2 Ascending, 3 Most Viewed, following the
     * popup's mapping; starts at 1.
     */
    int sortType = 1;
    /**
     * Empty until a video is tapped; the landscape result branch ignores results while it is still
     * empty.
     */
    String fromScreen = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 502 is the request code the item click listener uses, so only results from the player it
        // opened are handled.
        if (requestCode == 502 && resultCode == RESULT_OK)
            if (data != null) {
                // Landscape player returns one video and its position: its views, downloads,
                // shares and likes are copied onto the existing item and only that row is redrawn.
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    if (!fromScreen.isEmpty()) {
                        if (data.hasExtra("BACK_FRAGMENT")) {
                            adapter.reset();
                            int position = data.getIntExtra("position", 0);
                            Video returned = (Video) data.getSerializableExtra("MODEl");
                            // The returned position indexes the videos list directly, so the list
                            // must not have shrunk while the player was open.
                            videos.get(position).setViews(returned.getViews());
                            videos.get(position).setDownloads(returned.getDownloads());
                            videos.get(position).setShare(returned.getShare());
                            videos.get(position).setLikes(returned.getLikes());
                            adapter.notifyItemChanged(position);
                        }
                    }
                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    // Portrait player returns the whole list, which replaces the field and goes to
                    // the adapter through setVideos; later appends then go to this returned list.
                    videos = (List) data.getSerializableExtra("ArrayVideo");
                    adapter.reset();
                    adapter.setVideos(videos);
                }
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calrenor.status.trendingvideo.R.layout.activity_find_s);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; the category id read here is sent with every page request.
        categoryId = bundle.getInt("id");
        title = bundle.getString("title");
        bundle.getString("image");


        prefs = new PrefsHelper(getApplicationContext());
        prefs.getString("LANGUAGE_DEFAULT");
        Toolbar toolbar = findViewById(com.calrenor.status.trendingvideo.R.id._mToolbar);
        toolbar.setTitle(title);
        // initViews must run before loadVideos, because loadVideos uses the views and adapter it
        // assigns; the refresh listener is attached last.
        initViews();
        loadVideos(sortType);
        setupSwipeRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item acts like back with the same reverse transition; every item
        // returns true, so the selection counts as handled.
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(com.calrenor.status.trendingvideo.R.anim.fun_app_b_enter, com.calrenor.status.trendingvideo.R.anim.fun_app_b_exit_fun_app);

        }
        return true;
    }

    public void initViews() {
        emptyImage = findViewById(com.calrenor.status.trendingvideo.R.id.mIvEmptyCategory);

        loadMoreLayout = findViewById(com.calrenor.status.trendingvideo.R.id.mRelativeLayoutLoadMore);
        Button retryButton = findViewById(com.calrenor.status.trendingvideo.R.id.btn_try_again);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos(sortType);
            }
        });
        swipeRefresh = findViewById(com.calrenor.status.trendingvideo.R.id._mSwipeAndRefresh);
        errorLayout = findViewById(com.calrenor.status.trendingvideo.R.id.lin_page_error);
        recyclerView = findViewById(com.calrenor.status.trendingvideo.R.id.mRecyclerListViewVideo);
        moveTopLayout = findViewById(com.calrenor.status.trendingvideo.R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        sortLayout = findViewById(com.calrenor.status.trendingvideo.R.id.mLinShorting);
        sortText = findViewById(com.calrenor.status.trendingvideo.R.id._mTvShortBy);

        // The returned manager is stored as a LinearLayoutManager, and the scroll listener asks it
        // for child count and visible positions.
        layoutManager = AppUtils.getGridLayoutManager(this);
        // Stops the recycler view from taking touch events while a peek popup is open; the built
        // popup is passed to the adapter.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(com.calrenor.status.trendingvideo.R.layout.app_pop_view);
        this.popupView = builder.build();
        adapter = new VideoAdapter(videos, this, this.popupView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap opens the player for the stored orientation with the full list and tapped
                // position. The FROM extra and fromScreen both get the category string, which
                // later lets the landscape result branch run.
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(FindSAct.this, videos, position);
                    fromScreen = getString(com.calrenor.status.trendingvideo.R.string.txt_category);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(com.calrenor.status.trendingvideo.R.anim.fun_app_e_app, com.calrenor.status.trendingvideo.R.anim.fun_app_exit);
                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(FindSAct.this, videos, position);
                    fromScreen = getString(com.calrenor.status.trendingvideo.R.string.txt_category);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(com.calrenor.status.trendingvideo.R.anim.fun_app_e_app, com.calrenor.status.trendingvideo.R.anim.fun_app_exit);
                }

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list comes into view
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: 4 children visible, first visible at 16 and 20 items in total gives
                    // 4 + 16 >= 20, so the next page loads.
                    if (canLoadMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        canLoadMore = false;
                        loadNextPage();
                    }
                }

                // The move-to-top button appears once the first fully visible item is past index 3
                // and hides only back at index 0; between 1 and 3 its state is left as it is, so
                // it does not flicker.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(showAnimation);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(hideAnimation);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });
    }

    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and resetting the page, offset and guard before reloading
                // makes the first page replace everything rather than add to it.
                videos.clear();
                pageNumber = 1;
                offset = 0;
                canLoadMore = true;
                loadVideos(sortType);
            }
        });
    }

    /**
     * Appends the page in pageNumber to the list, showing the load-more footer while the request
     * runs.
     */
    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        // The fourth argument selects landscape (0) or portrait (1) videos
        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            call = videosCall(service, pageNumber, categoryId, 0, sortType);
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait"))
            call = videosCall(service, pageNumber, categoryId, 1, sortType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body's success flag, not the HTTP status alone, decides whether videos are
                // parsed.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videoItems = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    Collection<Video> items = new ArrayList<Video>();
                    if (videoItems.size() != 0) {
                        for (int i = 0; i < videoItems.size(); i++)
                            items.add(videoItems.get(i));
                        // Adapter size is taken before appending, so the new rows are announced
                        // from that index.
                        int curSize = adapter.getItemCount();
                        videos.addAll(items);
                        adapter.notifyItemRangeInserted(curSize, videos.size());
                        // Only a non-empty page moves the page number on; an empty page means the
                        // end and turns paging off.
                        pageNumber++;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }

                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    // On an unsuccessful response the page number stays the same, so the next
                    // scroll to the end asks for the same page again.
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                // A failed call likewise hides the footer and lets the next scroll retry the same
                // page.
                canLoadMore = true;
            }
        });
    }

    /**
     * One page of 10 of the category's videos. FindS1Act asks for a language's videos instead.
     */
    protected Call<JsonObject> videosCall(VideoService service, int page, int id, int orientation, int sort) {
        return service.getRecentUploadsByCategory(page, 10, id, orientation, sort);
    }

    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(FindSAct.this, view);
        popup.getMenuInflater().inflate(com.calrenor.status.trendingvideo.R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Shows the chosen title and restarts from page 1 before reloading. The switch
                // matches title text, so the menu titles must equal these strings; any other title
                // reloads with the current sort.
                sortText.setText(menuItem.getTitle().toString());
                pageNumber = 1;
                canLoadMore = true;
                switch (menuItem.getTitle().toString()) {
                    case "Descending":
                        sortType = 1;
                        loadVideos(sortType);
                        break;
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        break;
                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        break;
                    default:
                        loadVideos(sortType);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Loads the page in pageNumber as a fresh list: hides the list, empty image and error views
     * and shows the refresh spinner until the reply arrives.
     */
    public void loadVideos(int sort) {

        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            call = videosCall(service, pageNumber, categoryId, 0, sort);
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait"))
            call = videosCall(service, pageNumber, categoryId, 1, sort);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> items = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    // The list is replaced only when the page has items; an empty page shows the
                    // empty image and leaves the old list and page number as they were.
                    if (items.size() != 0) {
                        videos.clear();
                        for (int i = 0; i < items.size(); i++)
                            videos.add(items.get(i));
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        hasLoaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The spinner is stopped on every outcome so the screen never stays stuck
                // refreshing.
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves with the same reverse transition as the toolbar's home item.
        super.onBackPressed();
        overridePendingTransition(com.calrenor.status.trendingvideo.R.anim.fun_app_b_enter, com.calrenor.status.trendingvideo.R.anim.fun_app_b_exit_fun_app);

    }
}

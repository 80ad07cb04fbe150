/*
 * Shows a paged list of videos for a search term, language or category passed in the launching
 * intent, fetched ten at a time from VideoService endpoints. onCreate binds the views, loads the
 * first page with loadVideos, then attaches pull-to-refresh. A downward scroll that reaches the
 * end of the list calls loadMore for the next page. pageNumber, canLoadMore, sortOrder and
 * videoList are shared by these paths and by the sort popup and refresh, which both reset paging
 * before reloading. Tapping a video opens a player with request code 501, and onActivityResult
 * folds the returned data back into the list.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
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

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.R;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FindVAct extends BaseVideoActivity {
    /**
     * The next page number to request. The first-page load and loadMore both send it, and each
     * non-empty page raises it by one, so after the first page of 10 it is 2. Refresh and a sort
     * choice reset it to 1.
     */
    private Integer pageNumber = 1;
    private Integer startIndex;
    private Boolean loaded;

    /**
     * Keeps the scroll listener from starting a second page request while one is running. It is
     * cleared before loadMore and set again when a page comes back non-empty or fails.
     */
    private boolean canLoadMore = true;
    /**
     * Scratch values read from the layout manager on each downward scroll to test whether the last
     * row is on screen.
     */
    private int firstVisibleItem, visibleCount, totalItems;
    /**
     * searchQuery comes from the "query" extra and is sent as the query argument of whichever
     * endpoint searchFrom picks. languageCode starts at "0", but onCreate replaces it with the
     * stored LANGUAGE_DEFAULT value.
     */
    private String searchQuery, languageCode = "0";
    /**
     * The adapter's backing list. First-page loads clear and refill it, loadMore appends to it,
     * and a portrait player result replaces the reference.
     */
    private List<Video> videoList = new ArrayList<>();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private VideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadMoreLayout, moveTopLayout;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    private PrefsHelper prefs;
    private PeekAndPop popup;

    /**
     * title is shown on the toolbar. searchFrom must be "Search", "Language" or "Category" (any
     * case) for loadVideos and loadMore to pick an endpoint.
     */
    String title,searchFrom;
/**
 * The sort bar; its text shows the title of the last sort choice.
 */
LinearLayout sortLayout;
MyTextView sortText;


    /**
     * The sort code sent with every request: 1 for Descending (the starting value), 2 for
     * Ascending and 3 for Most Viewed, as mapped in showPopup.
     */
    int sortOrder = 1;
    /**
     * Set to the search label only when a video is opened in landscape; the landscape result
     * handler ignores results while it is still empty.
     */
    String fromScreen = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The landscape path does nothing unless fromScreen is non-empty and the result
                // carries BACK_FRAGMENT.
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    if (fromScreen.isEmpty()) {
                        return;
                    }
                    if (!data.hasExtra("BACK_FRAGMENT")) {
                        return;
                    }
                    adapter.reset();
                    // Copies the views, downloads, shares and likes of the returned "MODEl" Video
                    // onto the entry at "position" (0 if absent), so that row reflects changes
                    // made in the player without reloading the list.
                    int position = data.getIntExtra("position", 0);
                    Video returned = (Video) data.getSerializableExtra("MODEl");
                    videoList.get(position).setViews(returned.getViews());
                    videoList.get(position).setDownloads(returned.getDownloads());
                    videoList.get(position).setShare(returned.getShare());
                    videoList.get(position).setLikes(returned.getLikes());
                    adapter.notifyItemChanged(position);

                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    // In portrait the whole "ArrayVideo" list replaces videoList and is handed to
                    // the adapter, so later loads and appends work on the returned list.
                    videoList = (List<Video>) data.getSerializableExtra("ArrayVideo");
                    adapter.reset();
                    adapter.setVideos(videoList);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the back transition after the superclass handles the back press.
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_v);
        // Expects extras carrying "query", "title" and "SearchFrom"; getExtras returns null when
        // the intent has no extras.
        Bundle extras = getIntent().getExtras();
        searchQuery = extras.getString("query");
        title = extras.getString("title");
        searchFrom = extras.getString("SearchFrom");
        prefs = new PrefsHelper(getApplicationContext());
        languageCode = prefs.getString("LANGUAGE_DEFAULT");
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);

        // The views and adapter must exist before loadVideos runs, because it toggles them and its
        // callback notifies the adapter.
        bindViews();
        loadVideos(sortOrder);
        setupRefresh();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                // Calls the superclass back handling directly rather than this class's
                // onBackPressed, so the transition is applied on the next line instead.
                super.onBackPressed();

                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void bindViews() {
        emptyImage = findViewById(R.id.mImageViewEmptyFavorite);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        // Try again repeats loadVideos with the current sortOrder and the current pageNumber.
        Button tryButton = findViewById(R.id.btn_try_again);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos(sortOrder);
            }
        });
        swipeRefresh = findViewById(R.id._mSwipeAndRefresh);
        errorLayout = findViewById(R.id.lin_page_error);
        recyclerView = findViewById(R.id.mRecyclerView);
        moveTopLayout = findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The scroll listener reads visible positions from this manager, so it must be the one set
        // on the RecyclerView below.
        layoutManager = AppUtils.getGridLayoutManager(this);
       sortLayout=findViewById(R.id.mLinShorting);
        sortText=findViewById(R.id._mTvShortBy);
        // Long-press previews use app_pop_view, and the RecyclerView is named as the parent that
        // must not take the touch events while a preview is open.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popup = builder.build();
        adapter = new VideoAdapter(videoList, this, popup, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The full list and the tapped position go to the player, which is started for
                // request 501 so onActivityResult can merge its result back.
                Intent intent;
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    intent = ApiClient.createLandscapeIntent(FindVAct.this, videoList, position);
                    // Only the landscape path records fromScreen, and the landscape branch of
                    // onActivityResult needs it before it applies a result.
                    fromScreen = getString(R.string.txt_search);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 501);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    intent = ApiClient.createPortraitIntent(FindVAct.this, videoList, position);
                    intent.putExtra("FROM", getString(R.string.txt_search));
                    startActivityForResult(intent, 501);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check for paging. The last row is on screen when visible
                // rows plus the first visible position reach the item count. For example, with 20
                // items, first visible 16 and 4 visible, 16 + 4 = 20 triggers loadMore.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((visibleCount + firstVisibleItem) >= totalItems) {
                            // Cleared before the request so further scroll events during it do not
                            // start the same page again.
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
                // Shown when the first fully visible row is above 3 and hidden only when it is 0.
                // Values 1 to 3 leave it as it is, so it does not flicker near the top.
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
// Tapping the sort bar opens the sort choices.
sortLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        showPopup(view);
    }
});

    }


    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts paging from scratch: page 1 with paging re-enabled, then
                // loadVideos refills the list.
                videoList.clear();
                pageNumber = 1;
                startIndex = 0;
                canLoadMore = true;
                loadVideos(sortOrder);
            }
        });
    }

    /**
     * Fetches page pageNumber, 10 videos, in the current sortOrder and appends it below the loaded
     * rows. The endpoint and orientation flag are picked as in loadVideos. The footer spinner
     * shows until a response or failure arrives.
     */
    public void loadMore() {

        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = service.searchRecentUploads(pageNumber, 10, searchQuery, languageCode, 0,sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = service.getRecentUploads(pageNumber, 10, searchQuery, 0, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = service.getRecentUploadsByCategoryAndLanguage(pageNumber, 10, searchQuery, languageCode, 0, sortOrder);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A non-success status hides the footer spinner and lets a later scroll ask
                    // for the same page again.
                    if (!ResponseParser.parseResponse(response.body()).isSuccess()) {
                        loadMoreLayout.setVisibility(View.GONE);
                        canLoadMore = true;
                        return;
                    }
                    List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (pageVideos.size() != 0) {
                        List<Video> list = new ArrayList<>();
                        for (int i = 0; i < pageVideos.size(); i++) {
                            list.add(pageVideos.get(i));
                        }
                        // index is the adapter count before the append, so the insert notice
                        // starts at the first new row: with 10 rows loaded, the next page starts
                        // at index 10.
                        int index = adapter.getItemCount();
                        videoList.addAll(list);
                        adapter.notifyItemRangeInserted(index, videoList.size());
                        // Only a non-empty page advances pageNumber. An empty page leaves
                        // canLoadMore false, so scrolling stops asking for pages until a refresh
                        // or sort choice sets it back to true.
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure lets a later scroll ask again too.
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            });
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            // Portrait sends 1 as the orientation flag; the response handling below matches the
            // landscape branch.
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = service.searchRecentUploads(pageNumber, 10, searchQuery, languageCode, 1,sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = service.getRecentUploads(pageNumber, 10, searchQuery, 1, sortOrder);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = service.getRecentUploadsByCategoryAndLanguage(pageNumber, 10, searchQuery, languageCode, 1, sortOrder);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (!ResponseParser.parseResponse(response.body()).isSuccess()) {
                        loadMoreLayout.setVisibility(View.GONE);
                        canLoadMore = true;
                        return;
                    }
                    List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (pageVideos.size() != 0) {
                        List<Video> list = new ArrayList<>();
                        for (int i = 0; i < pageVideos.size(); i++) {
                            list.add(pageVideos.get(i));
                        }
                        int index = adapter.getItemCount();
                        videoList.addAll(list);
                        adapter.notifyItemRangeInserted(index, videoList.size());
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            });
        }


    }
    /**
     * Each sort choice shows its title in the label and reloads its first page in that order.
     */
    public void showPopup(View v) {
        // Inflates menu_filter anchored at the tapped sort bar.
        PopupMenu popup = new PopupMenu(FindVAct.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                sortText.setText(item.getTitle().toString());
                // Every choice resets paging before reloading, so the new order starts again from
                // page 1.
                pageNumber = 1;
                canLoadMore = true;
                // Matches on the displayed title text, so a menu title other than these three
                // exact strings keeps the current sortOrder and only reloads.
                switch (item.getTitle().toString()) {
                    case "Ascending":
                        sortOrder = 2;
                        loadVideos(sortOrder);
                        return true;
                    case "Descending":
                        sortOrder = 1;
                        loadVideos(sortOrder);
                        return true;
                    case "Most Viewed":
                        sortOrder = 3;
                        loadVideos(sortOrder);
                        return true;
                    default:
                        loadVideos(sortOrder);
                        return true;
                }

            }
        });

        popup.show();//showing popup menu
    }
    /**
     * Loads the first page for the current query in the given sort order and replaces the list
     * with it. While the request runs it hides the list, empty image and error panel and shows the
     * refresh spinner. A non-success status or a network failure shows the error panel, and an
     * empty page shows the empty image. A non-empty page replaces videoList, shows the list and
     * advances pageNumber. Refresh and the sort popup set pageNumber to 1 before calling it.
     */
    public void loadVideos(int sort) {

        emptyImage.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        Call<JsonObject> call = null;
        // The orientation preference picks the flag sent with the request, 0 in landscape.
        // searchFrom picks the endpoint, and only the Language endpoint takes no languageCode.
        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            if (searchFrom.equalsIgnoreCase("Search")) {
                // Uses the caller's sort with the current pageNumber.
                call = service.searchRecentUploads(pageNumber, 10, searchQuery, languageCode, 0,sort);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = service.getRecentUploads(pageNumber, 10, searchQuery, 0, sort);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = service.getRecentUploadsByCategoryAndLanguage(pageNumber, 10, searchQuery, languageCode, 0, sort);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefresh.setRefreshing(false);
                    // A non-success status also hides the loadMore footer spinner along with the
                    // list.
                    if (!ResponseParser.parseResponse(response.body()).isSuccess()) {

                        loadMoreLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                        if (pageVideos.size() != 0) {
                            // Cleared only once a non-empty page arrives, so an empty or failed
                            // reload leaves the previous entries in videoList while the list view
                            // stays hidden.
                            videoList.clear();
                            for (int i = 0; i < pageVideos.size(); i++) {
                                videoList.add(pageVideos.get(i));
                            }
                            // The whole list is re-notified because every row may differ from the
                            // previous contents.
                            adapter.notifyDataSetChanged();
                            pageNumber = pageNumber + 1;
                            loaded = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }
            });
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            // Portrait sends 1 as the orientation flag; the callbacks below mirror the landscape
            // ones.
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = service.searchRecentUploads(pageNumber, 10, searchQuery, languageCode, 1,sort);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = service.getRecentUploads(pageNumber, 10, searchQuery, 1, sort);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = service.getRecentUploadsByCategoryAndLanguage(pageNumber, 10, searchQuery, languageCode, 1, sort);
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefresh.setRefreshing(false);
                    if (!ResponseParser.parseResponse(response.body()).isSuccess()) {
                        loadMoreLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {

                        List<Video> pageVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                        if (pageVideos.size() != 0) {
                            videoList.clear();
                            for (int i = 0; i < pageVideos.size(); i++) {
                                videoList.add(pageVideos.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            pageNumber = pageNumber + 1;
                            loaded = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }
            });
        }
    }
}

/*
 * Shows a paged list of videos fetched for a search term or a fixed listing, with a sort filter
 * panel, search suggestions and scroll helpers. onCreate reads the intent extras, builds the views
 * in initViews, wires the listeners and starts the first loadVideos; later pages come from the
 * bottom-of-list scroll listener. Each new search, suggestion pick or sort change clears videos,
 * resets page to 0 and calls loadVideos(true), and the requests counter makes callbacks from older
 * calls return without touching the list. The filter panel and the shared overlay view
 * searchDisableView are shown and hidden together by showFilter and hideFilter, with filterVisible
 * recording which state is current. Suggestions come from the repository on a background task, and
 * a newer query cancels an older running task.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Activity_l;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.DateParser;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoState;
import com.wang.avi.AVLoadingIndicatorView;

import app.ui.adapter.SuggestionAdapter;
import app.ui.adapter.VideoAdapter;
import app.video.core.feed.data.db.VideoRepository;
import app.video.core.feed.data.source.VideoApi;
import app.video.core.feed.data.source.VideoItem;
import app.video.core.feed.data.source.VideoListHolder;

import java.util.ArrayList;

public class SearchByValueActivity extends AppCompatActivity {
    /**
     * Stays -1 when the intent has no extras; 12 and 13 switch the screen to filter mode with
     * search hidden, while a submitted query sets 10 and a picked suggestion sets 17 before
     * reloading.
     */
    private int identifier = -1;
    protected VideoRepository repository;
    private String searchValue;
    private ConstraintLayout filterLayout;
    private TextView titleText;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private MaterialSearchView searchView;


    private RecyclerView searchedVideoList;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;


    private AVLoadingIndicatorView loadingIndicator;
    private TextView errorText;

    /**
     * Negative height of the filter panel, set once on the first global layout; until then it is
     * 0, so the slide animations move the panel by nothing.
     */
    private int hiddenOffset;
    private boolean filterVisible = false;

    private String searchedImageTitle;

    private View newToOldButton;
    private View mostPopularButton;
    private AppCompatRadioButton newToOldRadio;
    private AppCompatRadioButton mostPopularRadio;

    private boolean isLoading = false;
    /**
     * Built with 5, the view type that the grid span lookup gives both columns, so the footer
     * spinner fills a whole row; the same instance is added and removed, which lets contains and
     * indexOf find it.
     */
    private VideoItem loadingItem = new VideoItem(5);

    private String sortBy = "created_at";
    private String sortOrder = "desc";
    private ImageView scrollToTopButton;
    private int scrollOffset = 0;

    /**
     * Number of the page most recently requested; loadVideos increments it before fetching, so
     * after a reset to 0 the next fetch asks for page 1.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first bottom-of-list check (1 > 0) allows a load before any count is
     * known.
     */
    private int totalPages = 1;
    /** Counts the page requests, so that an answer to one made before the newest is dropped. */
    private int requests = 0;
    private RecyclerView suggestionList;
    private View searchDisableView;
    private SuggestionAdapter suggestionAdapter;
    private ArrayList<VideoItem> suggestions = new ArrayList<>();
    private AsyncTask suggestionTask;
    private int videoType = 0;
    private VideoItem ad = new VideoItem(16);


    @Override
    public void onBackPressed() {
        // An open filter panel is closed first, so back takes two presses to leave the screen
        // while the panel shows.
        if (filterVisible) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_value);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            identifier = extras.getInt("extra_identifyer", -1);
            searchValue = extras.getString("extra_search_value");
            searchedImageTitle = extras.getString("extra_searched_image_title", null);
            videoType = extras.getInt("extra_video_indentifyer");
        }

        repository = new VideoRepository(this);

        // An initialized repository is synced for both the default and the current video type;
        // otherwise it is only initialized here.
        if (repository.isInitialized() ){
            new VideoApi().syncVideos(repository, VideoState.typeDefault, repository.getSyncState(VideoState.typeDefault));
            new VideoApi().syncVideos(repository, VideoState.currentType, repository.getSyncState(VideoState.currentType));
        } else
            repository.initialize();


        // Must run before the listeners below, since they use the views and the adapter that
        // initViews assigns.
        initViews();

        if (searchedImageTitle != null && searchedImageTitle.length() > 0) {
            titleText.setText(searchedImageTitle);
        }

        ViewTreeObserver viewTreeObserver = filterLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed right away so the height is read only on the first layout pass.
                    filterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hiddenOffset = filterLayout.getMeasuredHeight() * (-1);
                }
            });
        }

        newToOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips a reload when the chosen sort is already checked; otherwise the
                // list is cleared, page reset and page 1 fetched with the new sortBy.
                if (!newToOldRadio.isChecked()) {
                    sortBy = "created_at";
                    videos.clear();
                    page = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);

                    newToOldRadio.setChecked(true);
                    mostPopularRadio.setChecked(false);
                    hideFilter();
                }
            }
        });

        mostPopularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mostPopularRadio.isChecked()) {
                    sortBy = "downloads";
                    videos.clear();
                    page = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);
                    newToOldRadio.setChecked(false);
                    mostPopularRadio.setChecked(true);
                    hideFilter();
                }
            }
        });


        searchedVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // False when the list cannot scroll further down, meaning the user has reached the
                // end.
                if (!recyclerView.canScrollVertically(1)) {

                    // Load more if we have one
                    if (!isLoading && totalPages > page) {
                        isLoading = true;

                        // The spinner row is added only once, even if several scroll-state changes
                        // arrive while a page is loading.
                        if (!videos.contains(loadingItem)) {
                            videos.add(loadingItem);
                            int pos = videos.indexOf(loadingItem);
                            videoAdapter.notifyItemInserted(pos);
                            videoAdapter.notifyItemRangeChanged(pos, videos.size());
                        }
                        // Scrolls to the spinner row so the user sees that more items are coming.
                        recyclerView.smoothScrollToPosition(videoAdapter.getItemCount() - 1);

                        // Passes false so only the footer spinner shows, not the full-screen
                        // loading indicator.
                        loadVideos(false);
                    }
                }
            }
        });

        searchDisableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay serves both the search view and the filter panel; a tap closes
                // whichever is open, with the search view checked first.
                if (searchView != null && searchView.isSearchOpen()) {
                    searchView.closeSearch();
                } else if (filterVisible) {
                    hideFilter();
                }

                searchDisableView.setVisibility(View.GONE);
            }
        });

        // Both branches load the first page; only the non-12/13 branch wires the search view,
        // matching the menu that hides search for 12 and 13.
        if (identifier == 12 || identifier == 13) {
            loadVideos(true);
        } else {
            loadVideos(true);
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        // Exceptions from the suggestion lookup are printed and swallowed so
                        // typing never ends the screen.
                        searchSuggestions(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query replaces the current results: identifier becomes 10, the
                    // title shows the query, and paging restarts from page 1.
                    videos.clear();
                    videoAdapter.notifyDataSetChanged();

                    searchValue = query;

                    searchedImageTitle = null;
                    identifier = 10;
                    titleText.setText(searchValue);
                    page = 0;
                    loadVideos(true);
                    return false;
                }
            });

            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {
                    toolbar.setVisibility(View.INVISIBLE);
                    // Opaque white here, unlike the translucent dark used for the filter, so the
                    // suggestions show on a plain background over the results.
                    searchDisableView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    searchDisableView.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSearchViewClosed() {
                    toolbar.setVisibility(View.VISIBLE);
                    searchDisableView.setVisibility(View.GONE);
                    suggestionList.setVisibility(View.GONE);
                }
            });
        }

        searchedVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast also covers the grid mode, since GridLayoutManager extends
                // LinearLayoutManager.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The button shows from position 20 onward; NO_POSITION, as with an empty list,
                // leaves its visibility unchanged.
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION && firstVisibleItemPosition >= 20) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else if(firstVisibleItemPosition != RecyclerView.NO_POSITION){
                    scrollToTopButton.setVisibility(View.GONE);
                }
                // Running sum of vertical scroll; any positive total raises the app bar.
                scrollOffset += dy;
                updateToolbarElevation();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // One scroller instance is reused for every tap, retargeted to position 0 each time.
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {};
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroller.setTargetPosition(0);
                searchedVideoList.getLayoutManager().startSmoothScroll(scroller);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Binds the search view to the toolbar action so tapping the icon opens it.
        searchView.setMenuItem(searchItem);
        MenuItem filter = menu.findItem(R.id.menu_filter);


        // Mode 12 or 13 shows only the filter action; every other mode shows only the search
        // action.
        if (identifier == 12 || identifier == 13) {
            searchItem.setVisible(false);
            filter.setVisible( true);
        } else {
            searchItem.setVisible(true);
            filter.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes through onBackPressed, so it too closes an open filter panel
            // first.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_filter) {
            if (filterVisible) {
                hideFilter();
            } else {
                showFilter();
            }
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();

        if (searchedVideoList != null) {
            // Reapplies the elevation that matches the saved scrollOffset when the screen returns.
            updateToolbarElevation();
        }
    }

    private void hideFilter() {
        filterVisible = false;

        // The panel only slides up out of view by its own height; its visibility is left
        // unchanged.
        ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, hiddenOffset);
        slideAnimation.setDuration(200);
        slideAnimation.start();

        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());

        fadeAnimation.setDuration(100);
        searchDisableView.setAnimation(fadeAnimation);

        // Hides the overlay after 100 ms, the length of the fade, so the fade can finish first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchDisableView.setVisibility(View.GONE);
            }
        }, 100);
    }


    private void initViews() {
        appBar = findViewById(R.id.appBar);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        appBar.setElevation(0);
        filterLayout = findViewById(R.id.clFillter);
        titleText = findViewById(R.id.txtTitle);


        searchView = findViewById(R.id.search_view);
        scrollToTopButton = findViewById(R.id.imgTotheTop);
        searchedVideoList = findViewById(R.id.recyclerSearchedVideo);

        // Default type videos use a two-column grid; every other type uses a single-column list.
        if (videoType == VideoState.typeDefault) {
            searchedVideoList.setLayoutManager(new GridLayoutManager(this, 2));
            ((GridLayoutManager) searchedVideoList.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter field when the layout asks, which happens after
                    // videoAdapter is assigned below.
                    int viewType = videoAdapter.getItemViewType(position);

                    // Ads take one column; loading, header-like and type 1 rows span both
                    if (viewType == 4) {
                        return 1;
                    }
                    if (viewType == 16 || viewType == 5) {
                        return 2;
                    }
                    if (viewType == 1) {
                        return 2;
                    }
                    return 1;
                }
            });
        } else {
            searchedVideoList.setLayoutManager(new LinearLayoutManager(this));
        }

        searchedVideoList.setItemAnimator(new DefaultItemAnimator());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // After each change to videos the code calls a notify method, which is how the adapter
        // learns of it.
        videoAdapter = new VideoAdapter(videoType,displaymetrics.widthPixels, this, videos, identifier, new VideoAdapter.VideoClickListener() {


            @Override
            public void onItemClick(int position, boolean isDownload) {

                Intent intent = new Intent(SearchByValueActivity.this, Video_Player.class);
                // Position indexes videos directly, so ad rows count toward the position too.
                intent.putExtra("Video", videos.get(position).getVideo());
                intent.putExtra("Title", videos.get(position).getTitle());
                intent.putExtra("Image", videos.get(position).getImage());
                startActivity(intent);

            }

            @Override
            public void onAdapterEvent() {

            }
        });

        searchedVideoList.setAdapter(videoAdapter);


        mostPopularButton = findViewById(R.id.viewMostPopular);
        newToOldButton = findViewById(R.id.viewNewToOld);

        newToOldRadio = findViewById(R.id.rbNewToOld);
        mostPopularRadio = findViewById(R.id.rbMostPopular);

        toolbar = findViewById(R.id.toolbar);
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        // Cleared so the default title does not show; the heading comes from titleText instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingIndicator = findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);

        errorText = findViewById(R.id.txtError);

        searchDisableView = findViewById(R.id.viewSearchDisable);
        searchDisableView.setVisibility(View.GONE);

        suggestionList = findViewById(R.id.recyclerSuggestion);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setItemAnimator(new DefaultItemAnimator());

        suggestionAdapter = new SuggestionAdapter(this, suggestions, new SuggestionAdapter.SuggestionClickListener() {
            @Override
            public void onSuggestionClick(VideoItem model) {
                // A picked suggestion runs a fresh search on its title with identifier 17,
                // starting again from page 1.
                videos.clear();
                videoAdapter.notifyDataSetChanged();

                searchView.closeSearch();
                searchValue = model.getTitle();
                searchedImageTitle = null;
                titleText.setText(searchValue);
                identifier = 17;
                page = 0;
                loadVideos(true);

            }
        });


        suggestionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll of the suggestions hides the keyboard so more of the list can be
                // seen.
                DateParser.hideKeyboard(suggestionList, SearchByValueActivity.this);
            }
        });

        suggestionList.setAdapter(suggestionAdapter);
    }

    private void removeLoadingItem() {
        // Removing by instance and notifying the old index keeps the adapter in step; nothing
        // happens when the row is absent.
        if (videos.contains(loadingItem)) {
            int pos = videos.indexOf(loadingItem);
            videos.remove(loadingItem);
            videoAdapter.notifyItemRemoved(pos);
            videoAdapter.notifyItemRangeChanged(pos, videos.size());
        }
    }

    private void updateToolbarElevation() {
        // Elevation is 16 whenever the list has been scrolled down at all, and 0 at the top; older
        // platforms skip it.
        if (scrollOffset > 0) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            appBar.setElevation(16);
        } else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            appBar.setElevation(0);
        }
    }

    private void showFilter() {
        filterVisible = true;

        // Made visible before sliding in from hiddenOffset down to 0.
        filterLayout.setVisibility(View.VISIBLE);

        ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(filterLayout, "translationY", hiddenOffset, 0);
        slideAnimation.setDuration(200);
        slideAnimation.start();

        Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setInterpolator(new DecelerateInterpolator());
        fadeAnimation.setDuration(100);
        // Translucent dark overlay behind the filter panel; a tap on it closes the panel via its
        // click listener.
        searchDisableView.setBackgroundColor(Color.parseColor("#88000000"));
        searchDisableView.setVisibility(View.VISIBLE);
        searchDisableView.setAnimation(fadeAnimation);
    }

    private void searchSuggestions(final String query) {


        // An empty query clears the suggestions and starts no lookup.
        if (TextUtils.isEmpty(query)) {
            suggestions.clear();
            suggestionAdapter.notifyDataSetChanged();
            return;
        }

        suggestionAdapter.setQuery(query);

        // A cancelled AsyncTask does not run onPostExecute, so an older query cannot overwrite
        // newer suggestions.
        if (suggestionTask != null &&
                (suggestionTask.getStatus() == AsyncTask.Status.RUNNING || suggestionTask.getStatus() == AsyncTask.Status.PENDING)) {
            suggestionTask.cancel(true);
        }

        suggestionTask = new AsyncTask<Void, Void, ArrayList<VideoItem>>() {

            @Override
            protected ArrayList<VideoItem> doInBackground(Void... params) {
                try {
                    // Returns null on any exception, and onPostExecute then keeps the suggestions
                    // already shown.
                    return repository.findSuggestions(query,videoType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<VideoItem> models) {
                super.onPostExecute(models);
                if (models != null) {
                    suggestions.clear();
                    suggestions.addAll(models);
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    private void loadVideos(final boolean showLoadingIndicator) {
        if (showLoadingIndicator) {
            loadingIndicator.setVisibility(View.VISIBLE);

        }
        // Any earlier error message is hidden at the start of each attempt.
        errorText.setVisibility(View.GONE);
        page++;
        // Each callback compares its own number with requests, so only the most recent call can
        // change the list.
        final int request = ++requests;


        // Asks for 24 items per page; the same 24 is used below to turn the total count into a
        // page count.
        VideoApi.getInstance().fetchVideos(videoType, identifier, sortBy, sortOrder, searchValue, page, 24, new VideoApi.VideoCallback<VideoItem>() {

            @Override
            public void onError(String errorMsg) {
                if (request != requests) {
                    return;
                }
                removeLoadingItem();

                loadingIndicator.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(errorMsg);
                isLoading = false;
                // Undoes the increment so the next attempt asks for the same page again.
                page--;
            }

            @Override
            public void onSuccess(ArrayList<VideoItem> items, int count) {
                // A list cleared for a new sort or search since this request takes no old answer.
                if (request != requests) {
                    return;
                }
                removeLoadingItem();
                // Rounds up, e.g. count 50 gives 50 / 24 = 2.08, so 3 pages; once page reaches 3
                // the bottom-of-list check (3 > 3) stops loading.
                totalPages = (int) Math.ceil(count / 24f);
                loadingIndicator.setVisibility(View.GONE);
                // Insert an ad entry every fifth position
                for(int i=0;i <items.size();i++)
                {
                    // Inserting while iterating shifts later items: indices 0 to 4 stay items, an
                    // ad goes in at 5, items fill 6 to 9, the next ad at 10, and so on.
                    if(i %5 == 0 && i != 0){
                        VideoItem ad = new VideoItem();
                        ad.setViewType(4);
                        items.add(i, ad);
                    }
                }

                videos.addAll(items);
                // The holder gets the whole list, including ad rows, after every loaded page.
                VideoListHolder.getInstance().setVideos(videos);
                videoAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        });

    }
}

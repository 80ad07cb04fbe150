/*
 * Shows one category's jokes (memes) as a paged single-column list, with latest, popular and
 * random sort tabs, a horizontal tag filter, pull-to-refresh, and like, save and share buttons on
 * each row. Fetches go through JokesListFetcher, using the category id, sort, page and tag filter
 * held in fields. Each reply returns to onJokesLoaded, which appends the jokes with ad rows mixed
 * in and then creates or refreshes the adapter. The adapter and the activity share one jokes list,
 * so every sort, tag or refresh change resets page to 1, clears that list and notifies before
 * loading. loaderLayout's visibility also serves as an in-flight flag that blocks new tab, tag and
 * refresh requests. Save and share pass through a storage-permission check and DownloadManager2,
 * sharing isClickLocked and selectedJoke with the permission result and the download end listener.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.ActionListener;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadManager2;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadTask;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesListResponse;
import com.calrenor.status.trendingvideo.Newvideo.model.Tagitems;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;
import app.home.BaseActivity;
import app.home.adapter.TagAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as its own fetch callback, refresh listener and tab click listener, so the fetcher, the
 * swipe layout and the three tab buttons all call back into this one instance.
 */
public class ActivityJokesList extends BaseActivity implements JokesListCallback, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    // Ads
    LinearLayout adLayout;
    // Views
    LinearLayout latestButton;
    LinearLayout popularButton;
    LinearLayout randomButton;
    LinearLayout loaderLayout;
    SwipeRefreshLayout swipeRefresh;
    Toolbar toolbar;
    RecyclerView jokesRecycler;
    RecyclerView tagsRecycler;
    MyTextView latestText;
    MyTextView popularText;
    MyTextView randomText;
    MyTextView messageText;
    DefaultItemAnimator itemAnimator;
    // Adapter
    JokesAdapter jokesAdapter;
    TagAdapter tagAdapter;
    // Db
    public FavoriteDb favoriteDb;
    /**
     * The adapter holds this same list object, so any change here must be followed by a notify
     * call before the list is next drawn.
     */
    ArrayList<JokesItem> jokes;
    ArrayList<Tagitems> tags;
    /**
     * An empty string means no tag filter; otherwise it holds the decimal id of the tapped tag,
     * sent with every fetch.
     */
    public String selectedTagId;
    int categoryId;
    String categoryName;
    /**
     * Set by a row's save or share tap just before downloadJoke runs, then read later by
     * onRequestPermissionsResult and registerDownloadCallback, so it stays on the last tapped
     * joke.
     */
    public JokesItem selectedJoke;
    public String sortType;
    /**
     * One-based page number of the next fetch; reset to 1 whenever the list starts over and raised
     * by one in JokesPagingAdapter.loadNextPage.
     */
    public int page;
    /**
     * Set by onJokesLoaded from the size of each reply; while true, loadNextPage fetches nothing
     * more.
     */
    public boolean isLastPage;
    /**
     * Set by a save or share tap and cleared by releaseClickLockAfter or by the download end
     * listener.
     */
    public boolean isClickLocked;
    /**
     * Exactly one of these three flags is true at any time, mirroring sortType, so a tap on the
     * tab that is already active does nothing.
     */
    private boolean latestSelected;
    private boolean popularSelected;
    private boolean randomSelected;
    /**
     * Filter of the last accepted tag tap, used to ignore a second tap on the same tag.
     */
    public String lastTagId;

    /**
     * Starts with the random sort, page 1 and no tag filter; randomSelected is true to match, so
     * the Random tab counts as active at launch.
     */
    public ActivityJokesList() {

        // initVars
        itemAnimator = new DefaultItemAnimator();
        jokes = new ArrayList<>();
        tags = new ArrayList<>();
        selectedTagId = "";
        sortType = "random";
        page = 1;
        isLastPage = false;
        isClickLocked = false;
        latestSelected = false;
        popularSelected = false;
        randomSelected = true;
        lastTagId = "";
    }

    /**
     * The spinner is hidden at once; loaderLayout shows progress instead. When offline, or while
     * a load is in flight, it returns before the list is cleared, so the current rows stay.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(false);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (loaderLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        page = 1;
        jokes.clear();
        // The adapter is still null when no response has come yet (e.g. opened offline).
        if (jokesAdapter != null) jokesAdapter.notifyDataSetChanged();
        // Refetches page 1 with the current sort and tag filter.
        loadJokes(sortType);
    }

    /**
     * Shows the loader, which blocks tab, tag and refresh requests until onJokesLoaded hides it,
     * then asks the fetcher for the current page with this activity as callback. Only the sort
     * comes from the argument; page, categoryId and selectedTagId come from fields. Without a
     * network nothing is fetched and showNoInternetDialog is called instead.
     */
    public void loadJokes(String sortBy) {
        if (isNetworkAvailable()) {
            loaderLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            JokesListFetcher.getInstance().loadJokes(this, categoryId, sortBy, "", page, selectedTagId);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * An existing file is recorded once in the download table (the exists check stops duplicates)
     * and then opened. A missing file starts a download unless one is already running for this
     * joke id.
     */
    public void downloadJoke(int action) {
        if (requestStoragePermission(this, action)) {
            if (NetworkUtils.canShareTo(ActivityJokesList.this, action)) {
                // The joke id as a string is the key used here, in the download table and in
                // registerDownloadCallback.
                if (DownloadManager2.isDownloading(String.valueOf(selectedJoke.getId()))) {
                    showToast("Please wait until Memes download");
                } else {
                    File file = NetworkUtils.getFile(selectedJoke);
                    if (file != null && file.exists()) {
                        if (!favoriteDb.exists(String.valueOf(selectedJoke.getId()),
                                "Favorite_Jokes_Download",
                                "jokes_id")) {
                            favoriteDb.addDownload(selectedJoke);
                            // Redraws the rows so this joke's download icon turns red.
                            jokesAdapter.notifyDataSetChanged();
                        }
                        NetworkUtils.openFile(ActivityJokesList.this, action, selectedJoke);
                    } else {
                        NetworkUtils.showDownloadNotice(ActivityJokesList.this);
                        DownloadManager2.download(selectedJoke, action, favoriteDb);
                    }
                }
            }
        }
    }

    /**
     * Clears the lock after duration milliseconds on the calling thread's looper (the main thread,
     * from the row taps), whether or not the download has finished; a download end clears it
     * sooner.
     */
    public void releaseClickLockAfter(final int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tag", " startDownloadActionHandler :: welcomw" + isClickLocked);
                isClickLocked = false;
            }
        }, duration);
    }

    @Override
    public void onBackPressed() {
        // ActivityLauncher.showOnBack runs before the default back handling; the toolbar's up
        // arrow also comes through here.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Only the three tab buttons register this listener. Each tab is ignored while a load is
        // in flight and when it is already the active sort.
        switch (view.getId()) {
            case R.id.btnLatest:

                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    break;
                }
                if (!latestSelected) {
                    latestSelected = true;
                    popularSelected = false;
                    randomSelected = false;
                    // The page goes back to 1 and the list is cleared before loading, so rows of
                    // the new sort are not appended to the old ones. The adapter is told of the
                    // cleared list at once, so a scroll before the response binds no old position.
                    page = 1;
                    sortType = "latest";
                    jokes.clear();
                    if (jokesAdapter != null) jokesAdapter.notifyDataSetChanged();
                    loadJokes(sortType);
                    // Views
                    latestText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    popularText.setTextColor(getResources().getColor(R.color.black));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.btnPopular:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    break;
                }
                // Same steps as Latest, with the popular sort.
                if (!popularSelected) {
                    popularSelected = true;
                    latestSelected = false;
                    randomSelected = false;
                    page = 1;
                    sortType = "popular";
                    jokes.clear();
                    if (jokesAdapter != null) jokesAdapter.notifyDataSetChanged();
                    loadJokes(sortType);
                    // Views
                    latestText.setTextColor(getResources().getColor(R.color.black));
                    popularText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.btnRandom:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    break;
                }
                // Same steps as Latest, with the random sort.
                if (!randomSelected) {
                    randomSelected = true;
                    latestSelected = false;
                    popularSelected = false;
                    page = 1;
                    sortType = "random";
                    jokes.clear();
                    if (jokesAdapter != null) jokesAdapter.notifyDataSetChanged();
                    loadJokes(sortType);
                    // Views
                    latestText.setTextColor(getResources().getColor(R.color.black));
                    popularText.setTextColor(getResources().getColor(R.color.black));
                    randomText.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty VM policy
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Layout Content
        setContentView(R.layout.activity_jokes_list);
        // Init Views

        // Latest Button
        latestButton = findViewById(R.id.btnLatest);

        //Ad Layout
        adLayout = findViewById(R.id.ad_view);
        // The banner loader is created only for its effect on adLayout; no reference to it is
        // kept.
        new AdBannerLoader(this, adLayout);

        // Popular Button
        popularButton = findViewById(R.id.btnPopular);
        // Random Button
        randomButton = findViewById(R.id.btnRandom);
        // Loader
        loaderLayout = findViewById(R.id.loader_layout);
        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        // Recycler
        jokesRecycler = findViewById(R.id.rcvListJokes);
        // Message
        messageText = findViewById(R.id.txtMessage);
        // Latest Text
        latestText = findViewById(R.id.txtLatest);
        // Popular Text
        popularText = findViewById(R.id.txtPopular);
        // Random Text
        randomText = findViewById(R.id.txtRandom);
        // Refresh Layout
        swipeRefresh = findViewById(R.id.refresh_layout);
        tagsRecycler = findViewById(R.id.trending_tags);
        // Init Click Listeners
        latestButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        // Db
        favoriteDb = new FavoriteDb(this);

        // setupSwipeRefresh must run before setupToolbar and the first loadJokes, because it reads
        // categoryName for the toolbar title and categoryId for the fetch.
        setupTags();
        setupRecycler();
        setupSwipeRefresh();
        setupToolbar();

        // Re-runs registerDownloadCallback each time a download starts or ends, so the end listener
        // follows the latest selected joke.
        DownloadManager2.setDownloadListener(new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadChanged(JokesItem joke) {
                registerDownloadCallback();
            }
        });

        // Load
        loadJokes(sortType);
        registerDownloadCallback();
    }

    @Override
    public void onDestroy() {
        // The shared download manager and its running downloads keep no listener of a closed
        // screen.
        DownloadManager2.setDownloadListener(null);
        for (DownloadTask task : DownloadManager2.getDownloads().values()) task.setActionListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow enabled in setupToolbar arrives as android.R.id.home and goes through the
        // same back path as the device button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The grant is checked again rather than read from grantResults. The request code is the
        // action code that requestStoragePermission was given (0 for save and 6 for share from the
        // row taps), so the same action resumes for selectedJoke.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadJoke(requestCode);
        }
    }

    /**
     * Besides the refresh colors and listener, it reads the category extras: a missing CategoryId
     * gives 0 and a missing CategoryName gives null.
     */
    public void setupSwipeRefresh() {
        // Colors
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Listener
        swipeRefresh.setOnRefreshListener(this);
        // Category Details
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    /**
     * Attaches an end listener only if a download for selectedJoke's id is in progress. Before
     * any save or share tap (as in onCreate) selectedJoke is null and nothing is attached.
     */
    public void registerDownloadCallback() {

        if (selectedJoke != null && DownloadManager2.getDownloads() != null &&
                DownloadManager2.getDownloads().size() > 0 &&
                DownloadManager2.getDownloads().containsKey(String.valueOf(selectedJoke.getId()))) {

            DownloadManager2.getDownload(String.valueOf(selectedJoke.getId())).setActionListener(new ActionListener() {
                @Override
                public void onDownloadEnded() {
                    // Unlocks save and share at once and redraws the rows so the finished joke
                    // shows its downloaded state.
                    isClickLocked = false;
                    Log.d("tag", "finish called in list" + isClickLocked);
                    jokesAdapter.notifyDataSetChanged();
                }

                @Override
                public void onProgress(int percent) {

                }
            });
        }
    }

    /**
     * The title is the category name that setupSwipeRefresh read from the intent.
     */
    public void setupToolbar() {
        // Toolbar
        setSupportActionBar(toolbar);
        // ActionBar
        getSupportActionBar().setTitle(categoryName);
        // Back Arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * On the first reply it creates the paging adapter with the same jokes list this activity
     * fills and attaches it; later replies only notify. Until then jokesAdapter stays null, which
     * is why the reset paths check it.
     */
    public void setupAdapter() {
        if (jokesAdapter == null) {
            jokesAdapter = new JokesPagingAdapter(this, jokes, this);
            jokesRecycler.setAdapter(jokesAdapter);
        } else {
            jokesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-static inner class that reads the activity's favoriteDb, isClickLocked and
     * selectedJoke directly, so every subclass needs an enclosing ActivityJokesList. Row type 1 is
     * an ad and type 2 is a joke; subclasses decide how the next page is loaded.
     */
    public abstract class JokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<JokesItem> jokes;
        private Context context;

        /**
         * Loads a banner into each ad row when its holder is created; the adapter's context must
         * be an Activity for the cast to succeed.
         */
        private class AdRowHolder extends RecyclerView.ViewHolder {
            LinearLayout adContainer;

            public AdRowHolder(View v) {
                super(v);
                adContainer = v.findViewById(R.id.ad_view);
                new AdBannerLoader2((Activity) context, adContainer);
            }
        }

        /**
         * Keeps the list object passed in rather than a copy, so the activity's changes appear
         * after a notify.
         */
        public JokesAdapter(ArrayList<JokesItem> jokes, Context context) {
            this.context = context;
            this.jokes = jokes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the ad row; any other type inflates a joke row.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad,
                        parent, false);
                return new AdRowHolder(view);
            }
            return new JokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joke_list_new,
                    parent, false));
        }

        @Override
        public int getItemCount() {
            return jokes.size();
        }

        private void loadThumbnail(String imageUrl, ImageView imageView, LinearLayout rowLoader) {

            // The row's loader is hidden whether the image loads or fails, so it does not stay
            // visible after the thumbnail settles.
            RequestBuilder<Drawable> thumbnail = Glide.with(AppController.getInstance()).load(imageUrl);
            // Both callbacks return false, so Glide still sets the image, or its error result, on
            // imageView.
            thumbnail.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                 boolean isFirstResource) {
                    Log.d("tag", "CategoriesAdapter onLoadFailed");
                    rowLoader.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                 DataSource dataSource,
                                 boolean isFirstResource) {
                    Log.d("tag", "CategoriesAdapter onResourceReady");
                    rowLoader.setVisibility(View.GONE);
                    return false;
                }
            });
            thumbnail.into(imageView);
        }

        @Override
        public int getItemViewType(int position) {
            // Any item whose name is exactly "AD" is drawn as an ad row. onJokesLoaded inserts
            // these placeholders with no other field set.
            if (jokes.get(position).getName().equals("AD")) {
                return 1;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Ad rows need nothing at bind time, because their banner was loaded when the holder
            // was made.
            if (holder.getItemViewType() == 2) {

                final JokeViewHolder jokeViewHolder = (JokeViewHolder) holder;

                loadThumbnail(jokes.get(position).getImage(), jokeViewHolder.thumbImage, jokeViewHolder.loader);
                // The title view is hidden when the name is empty.
                if (!jokes.get(position).getName().equals("") && jokes.get(position).getName().length() > 0) {
                    jokeViewHolder.titleText.setText(jokes.get(position).getName());
                    jokeViewHolder.titleText.setVisibility(View.VISIBLE);
                } else {
                    jokeViewHolder.titleText.setVisibility(View.GONE);
                }
                jokeViewHolder.downloadCountText.setText(jokes.get(position).getViewCounter() + " " + context.getString(R.string.views));


                //pagination
                if (jokes.size() - 1 == position) {
                    Log.d("tag", "incoming...");
                    loadNextPage();
                }

                // Resolved once per bind. The save and share handlers below use this value and the
                // captured position when they are tapped later.
                final File file = NetworkUtils.getFile(jokes.get(position));
                // Toggles the favorite: a stored joke is removed and shown gray, and any other
                // joke is added and shown red. The icon is set directly, with no notify.
                jokeViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("tag", "position ::" + position);
                        Log.d("tag",
                                "what : " + favoriteDb.exists(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                                        "jokes_id"));

                        if (favoriteDb.exists(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                                "jokes_id")) {
                            jokeViewHolder.favIcon.setImageResource(R.drawable.like_gray);
                            favoriteDb.delete(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                                    "jokes_id");
                        } else {
                            jokeViewHolder.favIcon.setImageResource(R.drawable.ic_heart_red);
                            favoriteDb.addFavorite(jokes.get(position));
                        }
                    }
                });
                jokeViewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isClickLocked is set on tap and cleared after 500 ms or when the download
                        // ends, so quick repeat taps on save or share start only one
                        // request.
                        if (!isClickLocked) {
                            isClickLocked = true;
                            selectedJoke = jokes.get(position);
                            downloadJoke(0);
                            releaseClickLockAfter(500);
                            // When the file is not yet on disk, the row switches at once to the
                            // downloading label; the next bind of this row sets it again from
                            // DownloadManager2.
                            if (file == null || !file.exists()) {
                                jokeViewHolder.downloadIcon.setVisibility(View.GONE);
                                jokeViewHolder.downloadingText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Works like save but with action code 6, which downloadJoke passes on to
                // canShareTo, openFile and the download.
                jokeViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!isClickLocked) {
                            isClickLocked = true;
                            selectedJoke = jokes.get(position);
                            downloadJoke(6);
                            releaseClickLockAfter(500);
                            if (file == null || !file.exists()) {
                                jokeViewHolder.downloadIcon.setVisibility(View.GONE);
                                jokeViewHolder.downloadingText.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });


                // The favorite icon is set from the favorites table on every bind, because a
                // recycled holder may have shown another joke.
                if (favoriteDb.exists(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                        "jokes_id")) {
                    jokeViewHolder.favIcon.setImageResource(R.drawable.ic_heart_red);
                } else {
                    jokeViewHolder.favIcon.setImageResource(R.drawable.like_gray);
                }
                // A recycled row shows "Downloading" only while its own joke downloads.
                boolean downloading = DownloadManager2.isDownloading(String.valueOf(jokes.get(position).getId()));
                jokeViewHolder.downloadIcon.setVisibility(downloading ? View.GONE : View.VISIBLE);
                jokeViewHolder.downloadingText.setVisibility(downloading ? View.VISIBLE : View.GONE);
                // Worked cases: a file on disk that is recorded in the download table gives a red
                // icon with the label hidden; a file on disk that is not recorded gives gray and
                // keeps the downloading state set above; no file gives gray.
                if (file != null && file.exists()) {

                    if (favoriteDb.exists(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes_Download",
                            "jokes_id")) {
                        jokeViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                        jokeViewHolder.downloadingText.setVisibility(View.GONE);
                        jokeViewHolder.downloadIcon.setImageResource(R.drawable.download_red);
                    } else {
                        jokeViewHolder.downloadIcon.setImageResource(R.drawable.download_gray);
                    }
                } else {
                    jokeViewHolder.downloadIcon.setImageResource(R.drawable.download_gray);
                }

            }

        }

        /**
         * Called by bind when the last row is shown; the subclass decides whether to fetch more.
         */
        public abstract void loadNextPage();

        /**
         * Looks up the row's views once per holder; each bind then sets their content and
         * listeners.
         */
        public class JokeViewHolder extends RecyclerView.ViewHolder {
            LinearLayout saveButton, likeButton, itemLayout, loader;
            LinearLayout shareButton;
            ImageView favIcon;
            ImageView thumbImage;
            ImageView downloadIcon;
            TextView downloadCountText;
            TextView downloadingText;
            TextView titleText;

            JokeViewHolder(View itemView) {
                super(itemView);
                // Init
                itemLayout = itemView.findViewById(R.id.layoutItemClicked);
                likeButton = itemView.findViewById(R.id.btnLike);
                saveButton = itemView.findViewById(R.id.btnSave);
                shareButton = itemView.findViewById(R.id.btnShare);
                favIcon = itemView.findViewById(R.id.imgFav);
                thumbImage = itemView.findViewById(R.id.imgThumbDp);
                loader = itemView.findViewById(R.id.loader_layout);
                downloadIcon = itemView.findViewById(R.id.imgDow);
                downloadCountText = itemView.findViewById(R.id.txtDownloadCount);
                downloadingText = itemView.findViewById(R.id.txtDownloading);
                titleText = itemView.findViewById(R.id.txtDpTitle);

            }
        }
    }

    /**
     * Ignores a tap while a load is in flight, a tap on the first tag when no filter is set, and a
     * repeat tap on the current tag. Otherwise it moves the highlight to the tapped tag and
     * reloads page 1 with its filter.
     */
    public void setupTagClicks() {
        tagAdapter.setClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                // setupTags marks the first tag selected at start, which matches the empty initial
                // filter, so this tap changes nothing.
                if (selectedTagId.equals("") && position == 0) {
                    return;
                }
                if (lastTagId.equals(String.valueOf(tags.get(position).getmTagId()))) {
                    return;
                }
                // Exactly one tag ends up marked selected, and the adapter is given the updated
                // list.
                for (int i = 0; i < tags.size(); i++) {
                    if (i == position) {
                        tags.get(i).setSelected(true);
                    } else {
                        tags.get(i).setSelected(false);
                    }
                }
                tagAdapter.updateTags(tags);
                // A tag id of 0 means no filter and is stored as an empty string; for example, id
                // 12 becomes "12".
                if (tags.get(position).getmTagId() == 0) {
                    selectedTagId = "";
                } else {
                    selectedTagId = String.valueOf(tags.get(position).getmTagId());
                }
                lastTagId = selectedTagId;
                // The new tag's list starts again from its first page.
                page = 1;
                jokes.clear();
                if (jokesAdapter != null) jokesAdapter.notifyDataSetChanged();
                loadJokes(sortType);
            }
        });
    }

    /**
     * Builds one tag per category held by AppController and marks the first one selected to match
     * the empty initial filter, then attaches a horizontal adapter and its click handling.
     * Existing tags are cleared first, so calling it again does not duplicate them.
     */
    public void setupTags() {

        if (tags != null && tags.size() > 0) {
            tags.clear();
        }

        for (int i = 0; i < AppController.getInstance().getCategoryItems().size(); i++) {

            Tagitems tag = new Tagitems();
            if (i == 0) {
                tag.setSelected(true);
            } else {
                tag.setSelected(false);
            }
            tag.setmTagId(AppController.getInstance().getCategoryItems().get(i).getId());
            tag.setmTagName(AppController.getInstance().getCategoryItems().get(i).getName());
            tags.add(tag);
        }
        Log.d("tag", "size :: " + tags.size());
        tagAdapter = new TagAdapter(tags, this);
        // Horizontal List
        tagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Set Adapter
        tagsRecycler.setAdapter(tagAdapter);
        setupTagClicks();
    }

    /**
     * A one-column grid; the adapter is attached later, in setupAdapter, when the first reply
     * arrives.
     */
    public void setupRecycler() {
        jokesRecycler.setHasFixedSize(true);
        jokesRecycler.setDrawingCacheEnabled(true);
        jokesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        jokesRecycler.setItemAnimator(itemAnimator);
        jokesRecycler.setLayoutManager(new GridLayoutManager(this, 1));
    }

    /**
     * Hiding the loader here is what lets tab, tag and refresh requests go through again.
     */
    @Override
    public void onJokesLoaded(JokesListResponse response) {
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }

        // A page with fewer than 15 jokes is the last one. The body is null for an error reply.
        if (response != null && response.getJokes() != null && response.getJokes().size() > 0) {
            // Examples: 15 jokes keeps paging on, while 9 jokes, zero jokes or a null list marks
            // the last page.
            if (response.getJokes().size() < 15) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        } else {
            isLastPage = true;
        }
        if (response != null && response.getJokes() != null) {
            for (int i = 0; i < response.getJokes().size(); i++) {
                // An ad row goes before every third joke
                if (i % 3 == 0 && i != 0) {
                    JokesItem model = new JokesItem();
                    model.setName("AD");
                    jokes.add(model);
                }
                jokes.add(response.getJokes().get(i));
            }
        }

        // Runs even for an empty reply, so the adapter exists and the list is redrawn.
        setupAdapter();

        // Only the first page can show the empty message, which loadJokes hid before the fetch; on
        // later pages an empty reply just ends paging.
        if (page == 1) {
            if (jokes != null && jokes.size() <= 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Memes Found !!");
            } else if (jokes == null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Memes Found !!");
            }
        }
    }

    /**
     * Returns true only when the write permission is already held or the device is below Android
     * M. Otherwise it asks or explains and returns false, so downloadJoke stops there; the action
     * code is passed as the request code, and the download resumes from onRequestPermissionsResult.
     */
    private boolean requestStoragePermission(final Activity activity, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When Android says a rationale is due, an explanation dialog is shown, and its
                // Grant button makes the system request with the action code.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // No rationale is due here. Once the stored flag for this permission is set, the
                // dialog sends the user to this app's settings page, because after a denial the
                // system request can be refused without a prompt; before that, the system request
                // is made directly.
                if (prefs.loadBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            showToast("Go to Permissions to Grant Storage");
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            }
            // Every branch that does not yet hold the grant sets the flag and returns false, so
            // the caller stops and waits for the permission result.
            prefs.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            return false;
        } else {
            // Below Android M the permission is granted at install time.
            return true;
        }
    }
}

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.n.q;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.ActionListener;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadManager2;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.TextViewCustom;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesListResponse;
import com.calrenor.status.trendingvideo.Newvideo.model.Tagitems;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangItem;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;
import app.home.BaseActivity;
import app.home.adapter.TagAdapter;
import e.a.a.r.j.h_2;

import java.io.File;
import java.util.ArrayList;

public class ActivityJokesList extends BaseActivity implements JokesListCallback, SwipeRefreshLayout.j_2,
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
    TextViewCustom latestText;
    TextViewCustom popularText;
    TextViewCustom randomText;
    TextViewCustom messageText;
    c_2 itemAnimator;
    // Adapter
    JokesAdapter jokesAdapter;
    TagAdapter tagAdapter;
    // Db
    public FavoriteDb favoriteDb;
    ArrayList<JokesItem> jokes;
    ArrayList<Tagitems> tags;
    public String selectedTagId;
    int categoryId;
    String categoryName;
    public JokesItem selectedJoke;
    public String sortType;
    public int page;
    public boolean isLastPage;
    public boolean isDownloading;
    private boolean latestSelected;
    private boolean popularSelected;
    private boolean randomSelected;
    public String lastTagId;

    public ActivityJokesList() {

        // initVars
        itemAnimator = new c_2();
        jokes = new ArrayList<>();
        tags = new ArrayList<>();
        // An empty tag id means no tag filter. The sort starts as random, matching randomSelected.
        selectedTagId = "";
        sortType = "random";
        page = 1;
        isLastPage = false;
        isDownloading = false;
        latestSelected = false;
        popularSelected = false;
        randomSelected = true;
        lastTagId = "";
    }

    /**
     * The spinner is hidden at once; loaderLayout shows progress instead. When offline it returns
     * before the list is cleared, so the current rows stay.
     */
    @Override
    public void a() {
        swipeRefresh.setRefreshing(false);
        if (!NetworkUtils.isOnline(this)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        page = 1;
        jokes.clear();
        jokesAdapter.d();
        loadJokes(sortType);
    }

    /**
     * The fetch is started with the current page and tag. Callers set page and clear jokes first
     * when they want a fresh list.
     */
    public void loadJokes(String mSortBy) {
        if (isNetworkAvailable()) {
            loaderLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            JokesListFetcher.getInstance().loadJokes(this, categoryId, mSortBy, "", page, selectedTagId);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * An existing file is recorded once in the download table (the isSaved check stops duplicates)
     * and then opened. A missing file starts a download unless one is already running for this
     * joke id.
     */
    public void downloadJoke(int mPosition) {
        if (requestStoragePermission(this, mPosition)) {
            if (NetworkUtils.checkPermission(ActivityJokesList.this, mPosition)) {
                if (DownloadManager2.isDownloading(String.valueOf(selectedJoke.getId()))) {
                    showToast("Please wait until Memes download");
                } else {
                    File file = NetworkUtils.getFile(selectedJoke);
                    if (file != null && file.exists()) {
                        if (!favoriteDb.isSaved(String.valueOf(selectedJoke.getId()),
                                "Favorite_Jokes_Download",
                                "jokes_id")) {
                            favoriteDb.addDownload(selectedJoke);
                            jokesAdapter.d();
                        }
                        NetworkUtils.openFile(ActivityJokesList.this, mPosition, selectedJoke);
                    } else {
                        NetworkUtils.showDownloadMessage(ActivityJokesList.this);
                        DownloadManager2.download(selectedJoke, mPosition, favoriteDb);
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, here the main thread, since it
     * is called from click handlers.
     */
    public void resetDownloadingAfterDelay(final int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tag", " startDownloadActionHandler :: welcomw" + isDownloading);
                isDownloading = false;
            }
        }, duration);
    }

    @Override
    public void onBackPressed() {
        // ActivityLauncher runs before the default back handling finishes the activity.
        new ActivityLauncher(this).launch();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnLatest:

                // A visible loader means a fetch is running. Taps are ignored until it finishes,
                // and tapping the sort already chosen does nothing.
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    break;
                }
                if (!latestSelected) {
                    latestSelected = true;
                    popularSelected = false;
                    randomSelected = false;
                    // The page goes back to 1 and the list is cleared before loading, so rows of
                    // the new sort are not appended to the old ones.
                    page = 1;
                    sortType = "latest";
                    jokes.clear();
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
                if (!popularSelected) {
                    popularSelected = true;
                    latestSelected = false;
                    randomSelected = false;
                    page = 1;
                    sortType = "popular";
                    jokes.clear();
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
                if (!randomSelected) {
                    randomSelected = true;
                    latestSelected = false;
                    popularSelected = false;
                    page = 1;
                    sortType = "random";
                    jokes.clear();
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
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Layout Content
        setContentView(R.layout.activity_jokes_list);
        // Init Views

        // Latest Button
        latestButton = (LinearLayout) findViewById(R.id.btnLatest);

        //Ad Layout
        adLayout = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adLayout);

        // Popular Button
        popularButton = (LinearLayout) findViewById(R.id.btnPopular);
        // Random Button
        randomButton = (LinearLayout) findViewById(R.id.btnRandom);
        // Loader
        loaderLayout = (LinearLayout) findViewById(R.id.loader_layout);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Recycler
        jokesRecycler = (RecyclerView) findViewById(R.id.rcvListJokes);
        // Message
        messageText = (TextViewCustom) findViewById(R.id.txtMessage);
        // Latest Text
        latestText = (TextViewCustom) findViewById(R.id.txtLatest);
        // Popular Text
        popularText = (TextViewCustom) findViewById(R.id.txtPopular);
        // Random Text
        randomText = (TextViewCustom) findViewById(R.id.txtRandom);
        // Refresh Layout
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        tagsRecycler = (RecyclerView) findViewById(R.id.trending_tags);
        // Init Click Listeners
        latestButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        // Db
        favoriteDb = new FavoriteDb(this);

        // setupSwipeRefresh reads CategoryId and CategoryName from the intent. It has to run
        // before setupToolbar shows the name and before loadJokes sends the id. A missing id
        // defaults to 0.
        setupTags();
        setupRecycler();
        setupSwipeRefresh();
        setupToolbar();

        // Re-runs registerDownloadCallback each time a download completes, so the cancel listener
        // follows the latest selected joke.
        DownloadManager2.setDownloadListener(new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadComplete(JokesItem joke) {
                registerDownloadCallback();
            }
        });

        // Load
        loadJokes(sortType);
        registerDownloadCallback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar back arrow goes through onBackPressed, so ActivityLauncher runs for both
        // kinds of back.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (androidx.core.content.a.a(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The request code is the action code given to downloadJoke (0 for save, 6 for share),
            // so the same action resumes. selectedJoke must still hold the joke picked before the
            // prompt.
            downloadJoke(requestCode);
        }
    }

    public void setupSwipeRefresh() {
        // Colors
        swipeRefresh.setColorSchemeColors(androidx.core.content.a.a(this, R.color.colorPrimary),
                androidx.core.content.a.a(this, R.color.colorAccent),
                androidx.core.content.a.a(this, R.color.colorPrimaryDark));
        // Listener
        swipeRefresh.setOnRefreshListener(this);
        // Category Details
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    /**
     * Attaches a cancel listener only if a download for selectedJoke's id is in progress. With no
     * downloads in the map, selectedJoke is never read.
     */
    public void registerDownloadCallback() {

        if (DownloadManager2.getDownloads() != null &&
                DownloadManager2.getDownloads().size() > 0 &&
                DownloadManager2.getDownloads().containsKey(String.valueOf(selectedJoke.getId()))) {

            DownloadManager2.getDownload(String.valueOf(selectedJoke.getId())).setActionListener(new ActionListener() {
                @Override
                public void onCancelled() {
                    isDownloading = false;
                    Log.d("tag", "finish called in list" + isDownloading);
                    jokesAdapter.d();
                }

                @Override
                public void onCancelledAt(int position) {

                }
            });
        }
    }

    public void setupToolbar() {
        // Toolbar
        a((Toolbar) toolbar);
        // ActionBar
        l().a(categoryName);
        // Back Arrow
        l().d(true);
    }

    /**
     * The adapter is built once and keeps a reference to the same jokes list, so rows added to
     * jokes later show through it.
     */
    public void setupAdapter() {
        if (jokesAdapter == null) {
            jokesAdapter = new JokesPagingAdapter(this, jokes, this);
            jokesRecycler.setAdapter(jokesAdapter);
        } else {
            jokesAdapter.d();
        }
    }

    public abstract class JokesAdapter extends RecyclerView.g_2<RecyclerView.d0> {
        public ArrayList<JokesItem> jokes;
        private Context context;

        private class AdRowHolder extends RecyclerView.d0 {
            LinearLayout adContainer;

            public AdRowHolder(View v) {
                super(v);
                adContainer = v.findViewById(R.id.ad_view);
                // The banner is loaded once per holder when it is built, not again each time the
                // row is bound.
                new AdBannerLoader2((Activity) context, adContainer);
            }
        }

        public JokesAdapter(ArrayList<JokesItem> jokes, Context context) {
            this.context = context;
            this.jokes = jokes;
        }

        @Override
        public RecyclerView.d0 b(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad,
                        parent, false);
                return new AdRowHolder(view);
            }
            return new JokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joke_list_new,
                    parent, false));
        }

        @Override
        public int a() {
            return jokes.size();
        }

        private void loadThumbnail(String imageUrl, ImageView imageView, LinearLayout clickedLayout) {

            // loaderLayout is hidden whether the image loads or fails, so it does not stay visible
            // after the thumbnail settles.
            e.a.a.j_2<Drawable> thumbnail = e.a.a.c_2.e(AppController.getInstance()).a(imageUrl);
            thumbnail.b(new e.a.a.r.e_2<Drawable>() {
                @Override
                public boolean a(q e, Object model, h_2<Drawable> target,
                                 boolean isFirstResource) {
                    Log.d("tag", "CategoriesAdapter onLoadFailed");
                    loaderLayout.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Drawable resource, Object model, h_2<Drawable> target,
                                 com.bumptech.glide.load.a dataSource,
                                 boolean isFirstResource) {
                    Log.d("tag", "CategoriesAdapter onResourceReady");
                    loaderLayout.setVisibility(View.GONE);
                    return false;
                }
            });
            thumbnail.a(imageView);
        }

        @Override
        public int b(int position) {
            // Rows named "AD" are ad placeholders (type 1); every other row is a joke (type 2).
            if (jokes.get(position).getName().equals("AD")) {
                return 1;
            }
            return 2;
        }

        @Override
        public void b(RecyclerView.d0 holder, final int position) {

            if (holder.h() == 2) {

                final JokeViewHolder jokeViewHolder = (JokeViewHolder) holder;

                loadThumbnail(jokes.get(position).getImage(), jokeViewHolder.thumbImage, jokeViewHolder.itemLayout);
                // An empty name hides the title view.
                if (!jokes.get(position).getName().equals("") && jokes.get(position).getName().length() > 0) {
                    jokeViewHolder.titleText.setText(jokes.get(position).getName());
                } else {
                    jokeViewHolder.titleText.setVisibility(View.GONE);
                }
                jokeViewHolder.downloadCountText.setText(jokes.get(position).getDownloadCounter() + " " + context.getString(R.string.views));


                //pagination
                if (jokes.size() - 1 == position) {
                    Log.d("tag", "incoming...");
                    loadNextPage();
                }

                final File file = NetworkUtils.getFile(jokes.get(position));
                jokeViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("tag", "position ::" + position);
                        Log.d("tag",
                                "what : " + favoriteDb.isSaved(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                                        "jokes_id"));

                        // Toggles the joke in the Favorite_Jokes table and flips the icon at once,
                        // without rebinding the row.
                        if (favoriteDb.isSaved(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                                "jokes_id")) {
                            jokeViewHolder.favIcon.setImageResource(R.drawable.like_gray);
                            favoriteDb.removeSaved(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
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
                        // isDownloading is set on tap and cleared after 500 ms or when a download
                        // is cancelled, so quick repeat taps on save or share start only one
                        // request.
                        if (!isDownloading) {
                            isDownloading = true;
                            selectedJoke = jokes.get(position);
                            // Action code 0 is save and 6 is share; the code also becomes the
                            // permission request code.
                            downloadJoke(0);
                            resetDownloadingAfterDelay(500);
                            if (file == null || !file.exists()) {
                                jokeViewHolder.downloadIcon.setVisibility(View.GONE);
                                jokeViewHolder.downloadingText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                jokeViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!isDownloading) {
                            isDownloading = true;
                            selectedJoke = jokes.get(position);
                            downloadJoke(6);
                            resetDownloadingAfterDelay(500);
                            if (file == null || !file.exists()) {
                                jokeViewHolder.downloadIcon.setVisibility(View.GONE);
                                jokeViewHolder.downloadingText.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });


                if (favoriteDb.isSaved(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes",
                        "jokes_id")) {
                    jokeViewHolder.favIcon.setImageResource(R.drawable.ic_heart_red);
                } else {
                    jokeViewHolder.favIcon.setImageResource(R.drawable.like_gray);
                }
                // The download icon is red only when the file exists and the joke is recorded in
                // the download table.
                if (file != null && file.exists()) {

                    if (favoriteDb.isSaved(String.valueOf(jokes.get(position).getId()), "Favorite_Jokes_Download",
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

        public abstract void loadNextPage();

        public class JokeViewHolder extends RecyclerView.d0 {
            LinearLayout saveButton, likeButton, itemLayout;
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
                itemLayout = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);
                FrameLayout thumbHolder = itemView.findViewById(R.id.layoutDpThumbImgHolder);
                likeButton = itemView.findViewById(R.id.btnLike);
                saveButton = itemView.findViewById(R.id.btnSave);
                shareButton = itemView.findViewById(R.id.btnShare);
                favIcon = itemView.findViewById(R.id.imgFav);
                thumbImage = itemView.findViewById(R.id.imgThumbDp);
                loaderLayout = itemView.findViewById(R.id.loader_layout);
                downloadIcon = itemView.findViewById(R.id.imgDow);
                downloadCountText = itemView.findViewById(R.id.txtDownloadCount);
                downloadingText = itemView.findViewById(R.id.txtDownloading);
                titleText = itemView.findViewById(R.id.txtDpTitle);

            }
        }
    }

    public void setupTagClicks() {
        tagAdapter.setClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Taps are ignored while a fetch is running, when the first tag is tapped with no
                // filter set, and when the tapped tag is already the active one.
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (selectedTagId.equals("") && position == 0) {
                    return;
                }
                if (lastTagId.equals(String.valueOf(tags.get(position).getmTagId()))) {
                    return;
                }
                for (int i = 0; i < tags.size(); i++) {
                    if (i == position) {
                        tags.get(i).setSelected(true);
                    } else {
                        tags.get(i).setSelected(false);
                    }
                }
                tagAdapter.updateTags(tags);
                // A tag id of 0 means no filter and is sent as an empty selectedTagId.
                if (tags.get(position).getmTagId() == 0) {
                    selectedTagId = "";
                } else {
                    selectedTagId = String.valueOf(tags.get(position).getmTagId());
                }
                lastTagId = selectedTagId;
                jokes.clear();
                jokesAdapter.d();
                loadJokes(sortType);
            }
        });
    }

    /**
     * Tags are cleared first so repeat calls do not duplicate them. Each category item is read as
     * a LangItem, and the first one starts selected.
     */
    public void setupTags() {

        if (tags != null && tags.size() > 0) {
            tags.clear();
        }

        for (int i = 0; i < AppController.getInstance().getCategoryItems().size(); i++) {

            Tagitems mItem = new Tagitems();
            if (i == 0) {
                mItem.setSelected(true);
            } else {
                mItem.setSelected(false);
            }
            mItem.setmTagId(((LangItem) AppController.getInstance().getCategoryItems().get(i)).getId());
            mItem.setmTagName(((LangItem) AppController.getInstance().getCategoryItems().get(i)).getName());
            tags.add(mItem);
        }
        Log.d("tag", "size :: " + tags.size());
        tagAdapter = new TagAdapter(tags, this);
        // Horizontal List
        tagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Set Adapter
        tagsRecycler.setAdapter(tagAdapter);
        setupTagClicks();
    }

    public void setupRecycler() {
        jokesRecycler.setHasFixedSize(true);
        jokesRecycler.setDrawingCacheEnabled(true);
        jokesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        jokesRecycler.setItemAnimator(itemAnimator);
        // One span, so jokes show in a single column.
        jokesRecycler.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onJokesLoaded(JokesListResponse response) {
        // The loader is hidden before the rows are added, which lets the sort buttons and tags
        // respond again.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }

        // A page with fewer than 15 jokes is the last one
        if (response.getJokes() != null && response.getJokes().size() > 0) {
            if (response.getJokes().size() < 15) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        } else {
            isLastPage = true;
        }
        if (response.getJokes() != null) {
            for (int i = 0; i < response.getJokes().size(); i++) {
                // An ad row goes before every third joke
                if (i % 3 == 0 && i != 0) {
                    new JokesListResponse();
                    JokesItem model = new JokesItem();
                    model.setName("AD");
                    jokes.add(model);
                }
                jokes.add(response.getJokes().get(i));
            }
        }

        setupAdapter();

        // The empty message only shows for the first page, so an empty later page leaves the list
        // as it is.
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
     * M. Otherwise it asks or explains and returns false, so downloadJoke stops there; methodId is
     * passed as the request code, and the download resumes from onRequestPermissionsResult.
     */
    private boolean requestStoragePermission(final Activity activity, final int methodId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.a.a(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (androidx.core.app.a.a(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(activity);
                builder.b("Need Storage Permission");
                builder.a("This app needs storage permission.");
                builder.b("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        androidx.core.app.a.a(
                                activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                methodId);
                    }
                });
                builder.a("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.c();
            } else {
                // When the check above does not apply and the flag was set by an earlier request,
                // the user is sent to this app's settings screen instead of being prompted again.
                if (prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(activity);
                    builder.b("Need Storage Permission");
                    builder.a("This app needs storage permission.");
                    builder.b("Grant", new DialogInterface.OnClickListener() {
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
                    builder.a("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.c();
                } else {
                    androidx.core.app.a.a(
                            activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            methodId);
                }
            }
            // Set after every first refusal path, so the next request that needs no explanation
            // dialog goes to settings.
            prefs.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Shows a paged list of statuses for one category, sorted latest, popular or random and filtered
 * by a tag chosen from a horizontal strip. onCreate wires the views, builds the tag strip from
 * AppController's category items, reads the category from the intent and starts the first load.
 * Each load goes through StatusListFetcher and comes back in onStatusListLoaded, which appends the
 * page to statusItems and builds or refreshes the adapter. page, sortType, tagId and statusItems
 * are shared state: sort taps, tag taps and pull-to-refresh each reset page to 1 and clear the
 * list before loading, while reaching the last row bumps page and appends.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.status_list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.s_detail.ActivityStatusDetail;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.Newvideo.model.Tagitems;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.StatusListlModel;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;

import app.home.BaseActivity;
import app.home.adapter.StatusAdapter2;
import app.home.adapter.TagAdapter;
import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;

import java.util.ArrayList;

public class ActivityStatusList extends BaseActivity implements StatusListCallback, StatusAdapter2.StatusActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Toolbar toolbar;
    RecyclerView statusRecyclerView;
    StatusAdapter2 statusAdapter;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    MyTextView messageText;
    LinearLayout latestButton, popularButton, randomButton;
    LinearLayout loaderLayout;
    MyTextView latestText, popularText, randomText;
    LinearLayout adViewLayout;

    TagAdapter tagAdapter;

    int categoryId;
    String categoryName;
    RecyclerView tagRecyclerView;
    /**
     * Rows given to the status adapter; it mixes fetched statuses with "AD" placeholder items
     * added by onStatusListLoaded, so row positions do not match indexes in a fetched page.
     */
    ArrayList<Statusitem> statusItems = new ArrayList<>();
    ArrayList<Tagitems> tagItems = new ArrayList<>();
    /**
     * Empty means no tag filter; otherwise the decimal tag id sent with each request.
     */
    public String tagId = "";
    /**
     * Sort sent with each request; starts as random to match randomSelected being true.
     */
    public String sortType = "random";
    /**
     * One-based page number, reset to 1 whenever the list is cleared and raised by one in the
     * adapter's last-item hook.
     */
    public int page = 1;
    /**
     * Set by onStatusListLoaded when a page comes back short or empty; stops the last-item hook
     * from asking for more.
     */
    public boolean noMoreData = false;
    /**
     * Exactly one of the three sort flags is true at a time, and a tap on the sort already
     * selected does nothing.
     */
    private boolean latestSelected = false;
    private boolean popularSelected = false;
    private boolean randomSelected = true;
    /**
     * Tag id of the last accepted tag tap, used to ignore a second tap on the tag already active.
     */
    public String lastTagId = "";
    private FavoriteDb favoriteHelper;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onRefresh() {
        // The pull spinner is hidden at once; loaderLayout shows progress instead.
        swipeRefreshLayout.setRefreshing(false);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A refresh waits for the load in flight, as the sort and tag taps do, so two loads do not
        // append to the same list.
        if (loaderLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Reset before loading because onStatusListLoaded appends to statusItems. The adapter is
        // still null when no response has come yet (e.g. opened offline).
        page = 1;
        statusItems.clear();
        if (statusAdapter != null) statusAdapter.notifyDataSetChanged();
        loadStatuses(sortType);
    }

    /**
     * loaderLayout being visible acts as the busy flag. Sort and tag clicks and refreshes are
     * ignored until onStatusListLoaded hides it. The offline branch never shows it.
     */
    public void loadStatuses(String type) {
        if (isNetworkAvailable()) {
            messageText.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            // type is the sort, with no search text, filtered by tagId.
            StatusListFetcher.getInstance().fetch(ActivityStatusList.this, categoryId, type, "", page, tagId);
        } else {
            // Offline, nothing is fetched and the caller's reset of page and list is kept, so a
            // cleared list stays empty until a later load.
            showNoInternetDialog();
        }
    }

    @Override
    public void onBackPressed() {
        new ActivityLauncher(ActivityStatusList.this).showOnBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The three cases take the same steps: ignore the tap while a load runs, ignore a tap on
        // the current sort, otherwise switch the flags, restart at page 1 with an empty list,
        // load, and colour the chosen label colorPrimary and the other two black.
        switch (view.getId()) {
            case R.id.btnLatest:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!latestSelected) {
                    latestSelected = true;
                    popularSelected = false;
                    randomSelected = false;
                    page = 1;
                    sortType = "latest";
                    // The adapter is told of the cleared list at once, so a scroll before the
                    // response binds no old position.
                    statusItems.clear();
                    if (statusAdapter != null) statusAdapter.notifyDataSetChanged();
                    loadStatuses(sortType);
                    latestText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    popularText.setTextColor(getResources().getColor(R.color.black));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.btnPopular:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!popularSelected) {
                    popularSelected = true;
                    latestSelected = false;
                    randomSelected = false;
                    page = 1;
                    sortType = "popular";
                    statusItems.clear();
                    if (statusAdapter != null) statusAdapter.notifyDataSetChanged();
                    loadStatuses(sortType);
                    latestText.setTextColor(getResources().getColor(R.color.black));
                    popularText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    randomText.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.btnRandom:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!randomSelected) {
                    randomSelected = true;
                    latestSelected = false;
                    popularSelected = false;
                    page = 1;
                    sortType = "random";
                    statusItems.clear();
                    if (statusAdapter != null) statusAdapter.notifyDataSetChanged();
                    loadStatuses(sortType);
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
        setContentView(R.layout.activity_status_list);

        latestButton = findViewById(R.id.btnLatest);
        adViewLayout = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adViewLayout);
        popularButton = findViewById(R.id.btnPopular);
        randomButton = findViewById(R.id.btnRandom);
        loaderLayout = findViewById(R.id.loader_layout);
        toolbar = findViewById(R.id.toolbar);
        statusRecyclerView = findViewById(R.id.rcvListStatus);
        messageText = findViewById(R.id.txtMessage);
        latestText = findViewById(R.id.txtLatest);
        popularText = findViewById(R.id.txtPopular);
        randomText = findViewById(R.id.txtRandom);
        tagRecyclerView = findViewById(R.id.trending_tags);
        swipeRefreshLayout = findViewById(R.id.refresh_layout);

        latestButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);

        // Created before any load, because setupStatusAdapter hands it to the adapter for
        // favourite and download actions.
        favoriteHelper = new FavoriteDb(this);
        setupTags();
        setupRecyclerView();
        // setupSwipeRefresh also reads CategoryId and CategoryName from the intent, so it must run
        // before setupToolbar uses the name and before loadStatuses sends the id.
        setupSwipeRefresh();
        setupToolbar();
        loadStatuses(sortType);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorPrimaryDark));

        swipeRefreshLayout.setOnRefreshListener(this);
        // A missing CategoryId extra gives category 0; a missing CategoryName leaves categoryName
        // null.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void setupStatusAdapter() {
        // The first response creates the adapter; later responses only notify it, since it was
        // built on statusItems.
        if (statusAdapter == null) {
            // Anonymous subclass: when the last row is shown it loads the next page unless
            // noMoreData is set; with no more data it toasts only past page 1, so a single short
            // first page stays quiet.
            statusAdapter = new StatusAdapter2(statusItems, this, favoriteHelper, this) {
                @Override
                public void onLastItemShown() {
                    if (!noMoreData) {
                        page += 1;
                        loadStatuses(sortType);
                    } else {
                        if (page > 1) {
                            showToast("No More Status !!");
                        }
                    }
                }
            };
            statusRecyclerView.setAdapter(statusAdapter);
        } else {
            statusAdapter.notifyDataSetChanged();
        }

        // The click listener is set again on every response, each time with the same behaviour.
        statusAdapter.setClickListener(new StatusAdapter2.StatusClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ActivityStatusList.this, ActivityStatusDetail.class);
                // The status's own id goes under the CategoryId key and the whole item under
                // StatusListData, so Statusitem must be Parcelable or Serializable; position
                // indexes statusItems, placeholder rows included.
                intent.putExtra("CategoryId", statusItems.get(position).getId());
                intent.putExtra("CategoryName", categoryName);
                intent.putExtra("StatusListData", statusItems.get(position));

                new ActivityLauncher(ActivityStatusList.this, intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

    }

    public void setupTagClickListener() {
        tagAdapter.setClickListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(View v, int pos) {

                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // A tap on index 0 while no tag is set is ignored, since index 0 is the tag
                // preselected at start; every other tap passes.
                if (!tagId.equals("") || pos != 0) {
                    // Example: tapping tag id 7 twice loads once, because lastTagId is "7" after
                    // the first tap.
                    if (!lastTagId.equals(String.valueOf(tagItems.get(pos).getmTagId()))) {
                        // Only the tapped tag is marked selected, so the strip highlights one
                        // chip.
                        for (int i = 0; i < tagItems.size(); i++) {
                            if (i == pos) {
                                tagItems.get(i).setSelected(true);
                            } else {
                                tagItems.get(i).setSelected(false);
                            }
                        }
                        tagAdapter.updateTags(tagItems);
                        // A tag id of 0 clears the filter, sending an empty tagId.
                        if (tagItems.get(pos).getmTagId() == 0) {
                            tagId = "";
                        } else {
                            tagId = String.valueOf(tagItems.get(pos).getmTagId());
                        }

                        lastTagId = tagId;
                        // The new tag's list starts again from its first page.
                        page = 1;
                        statusItems.clear();
                        if (statusAdapter != null) statusAdapter.notifyDataSetChanged();
                        loadStatuses(sortType);
                    }
                }
            }
        });
    }



    /**
     * Builds one Tagitems per element of AppController.getInstance().getCategoryItems(). Index 0 is preselected to match
     * the initial empty tagId.
     */
    public void setupTags() {

        // Clearing first keeps a repeated call from doubling the tags.
        if (tagItems != null && tagItems.size() > 0) {
            tagItems.clear();
        }
        // An empty category list gives an empty strip with nothing preselected.
        for (int i = 0; i < AppController.getInstance().getCategoryItems().size(); i++) {
            Tagitems tagitems = new Tagitems();
            tagitems.setSelected(i == 0);
            tagitems.setmTagId(AppController.getInstance().getCategoryItems().get(i).getId());
            tagitems.setmTagName(AppController.getInstance().getCategoryItems().get(i).getName());
            tagItems.add(tagitems);
        }
        Log.d("tag", "size :: "+tagItems.size());
        tagAdapter = new TagAdapter(tagItems, this);

        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecyclerView.setAdapter(tagAdapter);
        setupTagClickListener();
    }

    public void setupRecyclerView() {
        statusRecyclerView.setHasFixedSize(true);
        statusRecyclerView.setDrawingCacheEnabled(true);
        statusRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        statusRecyclerView.setItemAnimator(itemAnimator);
        // A grid of one column, which lays rows out as a vertical list.
        statusRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onStatusListLoaded(StatusListlModel statusListlModel) {
        // Releases the busy guard that blocks sort and tag clicks and refreshes.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }
        // A page with fewer than 15 items is the last one. The body is null for an error reply.
        if (statusListlModel != null && statusListlModel.getData() != null && statusListlModel.getData().size() > 0) {
            // Example: a page of 15 or more items keeps paging open; a page of 14 ends it.
            if (statusListlModel.getData().size() < 15) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
        } else {
            // A null body, null or empty data also ends paging, and adds no rows.
            noMoreData = true;
        }
        for (int i = 0; statusListlModel != null && statusListlModel.getData() != null && i < statusListlModel.getData().size(); i++) {
            // Insert an ad placeholder before every third status
            if (i % 3 == 0) {
                if (i != 0) {
                    Statusitem item = new Statusitem();
                    item.setText("AD");
                    statusItems.add(item);
                }
            }
            statusItems.add(statusListlModel.getData().get(i));
        }
        // Runs even for an empty or failed reply, so the adapter reflects a list cleared before
        // the load.
        setupStatusAdapter();
        // The empty message shows only when the first page leaves the list empty; the next online
        // loadStatuses hides it again.
        if (page == 1) {
            if (statusItems != null && statusItems.size() <= 0) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Status Found !!");
            } else if (statusItems == null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Status Found !!");
            }
        }
    }

    @Override
    public void onStatusAction(Statusitem model, String what) {
        Log.d("tag", "what::" + what);
        // ADD and REMOVE act on favourites, ADD-D and REMOVE-D on downloads; removals delete by
        // status id from the named table and column, and any other string does nothing.
        if (what.equals("ADD")) {
            favoriteHelper.addFavorite(model);
        } else if (what.equals("REMOVE")) {
            favoriteHelper.delete(String.valueOf(model.getId()), "Favorite_Status", "status_id");
        } else if (what.equals("ADD-D")) {
            favoriteHelper.addDownload(model);
        } else if (what.equals("REMOVE-D")) {
            favoriteHelper.delete(String.valueOf(model.getId()), "Favorite_Status_Download", "status_id");
        }
    }

}

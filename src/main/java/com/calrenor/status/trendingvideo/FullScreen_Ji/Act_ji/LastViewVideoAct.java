/*
 * Shows the user's watch history, read from preferences rather than the network, as a list that
 * can be refreshed and paged through. setupViews reads the saved history JSON under a key chosen
 * by the orientation setting and parses it into historyList in reverse order. showVideos then
 * copies the first page into videoList, which the adapter displays. Each later downward scroll to
 * the end runs loadMore, which copies the next page and advances pageNumber. Tapping a row opens a
 * player with request code 888, and onActivityResult copies what the player sends back into
 * videoList.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.R;

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LastViewVideoAct extends BaseVideoActivity {
    VideoAdapter adapter;
    private LinearLayout errorLayout;
    private LinearLayoutManager layoutManager;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private int visibleItemCount;
    /**
     * Rows the adapter shows, copied a page at a time from historyList.
     */
    private List<Video> videoList = new ArrayList();
    /**
     * Every parsed history entry, with the last stored entry first; paging reads from here.
     */
    public List<Video> historyList = new ArrayList();
    /**
     * One-based index of the next page loadMore copies. It is 2 right after showVideos has filled
     * the first page.
     */
    private Integer pageNumber = 1;

    /**
     * Set only when a landscape player is opened from here, and checked in onActivityResult.
     */
    String fromScreen = "";
    private int totalItemCount;
    private int firstVisibleItem;

    private RelativeLayout loadMoreLayout;

    /**
     * Gates the scroll listener. It is cleared once every history entry has been copied.
     */
    private boolean canLoadMore = true;
    private Integer pageSize = 10;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout moveTopButton;

    private PeekAndPop popupHelper;
    private PrefsHelper prefHelper;


    // Data loading directly from prefs, no network call needed

    private void setupViews() {
        // Runs from onCreate and again on each refresh, building a new popup helper, adapter and
        // listeners over the same videoList each time.
        this.recyclerView = findViewById(R.id.recycler_view_watch_history);
        this.errorLayout = findViewById(R.id.lin_page_error);
        this.layoutManager = AppUtils.getLinearLayoutManager(this);
        this.loadingLayout = findViewById(R.id.mlinLoadPopularFragment);
        this.loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        // Each branch that reads history below hides this again. If the orientation setting is
        // neither value, nothing is read and it stays visible.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.moveTopButton = findViewById(R.id.mRelMoveTop);
        this.swipeRefresh = findViewById(R.id.mSwipeRefreshPopularFragment);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupHelper = builder.build();

        // Both orientations pass the whole videoList and the tapped position to the player. Only
        // landscape also records fromScreen and sends it as FROM.
        adapter = new VideoAdapter(videoList, this, this.popupHelper, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {

                    Intent intent = ApiClient.createLandscapeIntent(LastViewVideoAct.this, videoList, position);
                    fromScreen = getString(R.string.action_watch_history);
                    intent.putExtra("FROM", fromScreen);
                    LastViewVideoAct.this.startActivityForResult(intent, 888);
                    LastViewVideoAct.this.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    LastViewVideoAct.this.startActivityForResult(ApiClient.createPortraitIntent(LastViewVideoAct.this, videoList, position), 888);
                    LastViewVideoAct.this.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }

            }
        });
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // An empty saved string and a string that parses to null both lead to the error layout.
        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            String historyJson = prefHelper.getString("LandscapeWatchHistory");

            if (historyJson.isEmpty()) {

                this.recyclerView.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.GONE);
                this.swipeRefresh.setRefreshing(false);
            } else if (!historyJson.isEmpty()) {
                List<Video> list = AppUtils.parseVideoList(historyJson);
                if (list != null) {
                    // Example: stored entries A, B, C are shown as C, B, A.
                    Collections.reverse(list);
                    this.historyList = list;

                    showVideos();
                } else {
                    this.recyclerView.setVisibility(View.GONE);
                    this.errorLayout.setVisibility(View.VISIBLE);
                    this.loadingLayout.setVisibility(View.GONE);
                    this.swipeRefresh.setRefreshing(false);
                }
            }
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            String historyJson = prefHelper.getString("PortraitWatchHistory");

            if (historyJson.isEmpty()) {

                this.recyclerView.setVisibility(View.GONE);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.GONE);
                this.swipeRefresh.setRefreshing(false);
            } else if (!historyJson.isEmpty()) {
                List<Video> list = AppUtils.parseVideoList(historyJson);
                if (list != null) {
                    Collections.reverse(list);
                    this.historyList = list;

                    showVideos();
                } else {
                    this.recyclerView.setVisibility(View.GONE);
                    this.errorLayout.setVisibility(View.VISIBLE);
                    this.loadingLayout.setVisibility(View.GONE);
                    this.swipeRefresh.setRefreshing(false);
                }
            }
        }

        // A refresh runs this again, so the listener of the last run goes first.
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    LastViewVideoAct.this.visibleItemCount = LastViewVideoAct.this.layoutManager.getChildCount();

                    LastViewVideoAct.this.totalItemCount = LastViewVideoAct.this.layoutManager.getItemCount();
                    LastViewVideoAct.this.firstVisibleItem = LastViewVideoAct.this.layoutManager.findFirstVisibleItemPosition();
                    // Example: visibleItemCount 5 plus firstVisibleItem 5 reaches a totalItemCount
                    // of 10, so the next page is copied.
                    if (LastViewVideoAct.this.canLoadMore && LastViewVideoAct.this.visibleItemCount + LastViewVideoAct.this.firstVisibleItem >= LastViewVideoAct.this.totalItemCount) {
                        // loadMore sets this back to true only when more entries are left after
                        // the page it copies.
                        LastViewVideoAct.this.canLoadMore = false;
                        LastViewVideoAct.this.loadMore();
                    }
                }
                // The button appears once the first fully visible row exceeds 3 and hides only
                // when it returns to 0. Values from 1 to 3 leave it as it was.
                if (LastViewVideoAct.this.layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (LastViewVideoAct.this.moveTopButton.getVisibility() != View.VISIBLE) {
                        LastViewVideoAct.this.moveTopButton.setVisibility(View.VISIBLE);
                        LastViewVideoAct.this.moveTopButton.startAnimation(LastViewVideoAct.this.showAnimation);
                    }
                } else if (LastViewVideoAct.this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && LastViewVideoAct.this.moveTopButton.getVisibility() == View.VISIBLE) {
                    LastViewVideoAct.this.moveTopButton.startAnimation(LastViewVideoAct.this.hideAnimation);
                    LastViewVideoAct.this.moveTopButton.setVisibility(View.GONE);
                }
            }
        });
        this.moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LastViewVideoAct.this.recyclerView.smoothScrollToPosition(0);
            }
        });
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and reloads history from preferences.
                LastViewVideoAct.this.refreshData();
            }
        });
    }

    private void refreshData() {
        // showVideos clears videoList before refilling it, so a refresh does not add duplicate
        // rows.
        this.pageNumber = 1;
        this.canLoadMore = true;
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 888 matches the request code used when a player is opened. A result with no intent is
        // ignored.
        if (requestCode == 888 && resultCode == RESULT_OK && intent != null) {
            if (AppPrefs.getOrientation().equalsIgnoreCase("landscape"))

            {
                // fromScreen matches only after a landscape row here opened the player.
                if (fromScreen.equalsIgnoreCase(getString(R.string.action_watch_history))) {
                    if (intent.hasExtra("BACK_FRAGMENT")) {
                        adapter.reset();

                        // Position defaults to 0. Only four counters are copied from the returned
                        // item, so the other fields of the row are kept.
                        int pos = intent.getIntExtra("position", 0);
                        Video item = (Video) intent.getSerializableExtra("MODEl");


                        videoList.get(pos).setViews(item.getViews());
                        videoList.get(pos).setDownloads(item.getDownloads());
                        videoList.get(pos).setShare(item.getShare());
                        videoList.get(pos).setLikes(item.getLikes());

                        adapter.notifyItemChanged(pos);


                    }
                }
            } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {


                // The player returns its whole list. It replaces the videoList reference, so pages
                // loaded later are added to the returned list.
                videoList = (List<Video>) intent.getSerializableExtra("ArrayVideo");
                adapter.reset();
                adapter.setVideos(this.videoList);


            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_last_view_video);

       // This must be set before setupViews, which reads the history through it.
       prefHelper= new PrefsHelper(getApplicationContext());


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.action_watch_history));
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item other than the home arrow goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        return true;
    }

    public void loadMore() {
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        this.swipeRefresh.setRefreshing(true);

        // Example with 25 entries: showVideos shows 0 to 9 and sets pageNumber to 2. Here the
        // range is 10 to 20, and since 25 > 20, entries 10 to 19 are copied and pageNumber becomes
        // 3. The next call has the range 20 to 30, and since 25 is not > 30, entries 20 to 24 are
        // copied and paging stops.
        int pageEnd = pageSize * pageNumber;
        int listSize = historyList.size();
        int pageStart = pageSize * (pageNumber - 1);

        // With exactly pageEnd entries, the else branch copies the rest and ends paging, so no
        // empty page is requested later.
        if (listSize > pageEnd) {
            for (int i = pageStart; i < pageEnd; i++) {
                videoList.add(historyList.get(i));

            }

            pageNumber++;
            canLoadMore = true;
        } else {
            for (int i = pageStart; i < historyList.size(); i++) {
                videoList.add(historyList.get(i));

            }
            canLoadMore = false;

        }

        // Rebinds the whole list because rows were appended at the end.
        adapter.notifyDataSetChanged();

        loadMoreLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    public void showVideos() {
        this.swipeRefresh.setRefreshing(false);

        // Clearing lets this run again on refresh without keeping rows from the last run.
        videoList.clear();


        if (historyList.size() != 0) {
            int pageEnd;

            // Exactly pageSize entries (10) takes the else branch and shows them all with paging
            // off. With 11, rows 0 to 9 show, pageNumber becomes 2, and loadMore can fetch the
            // rest.
            if (historyList.size() > pageSize) {
                pageEnd = pageSize;
                for (int i = 0; i < pageEnd; i++) {
                    videoList.add(historyList.get(i));

                }

                canLoadMore = true;
                pageNumber++;
            } else {
                for (int i = 0; i < historyList.size(); i++) {
                    videoList.add(historyList.get(i));

                }

                canLoadMore = false;
            }


            adapter.notifyDataSetChanged();
            this.recyclerView.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            this.swipeRefresh.setRefreshing(false);
            return;
        }
        // An empty history turns paging off and shows the error layout.
        canLoadMore = false;
        this.recyclerView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(false);
    }
}

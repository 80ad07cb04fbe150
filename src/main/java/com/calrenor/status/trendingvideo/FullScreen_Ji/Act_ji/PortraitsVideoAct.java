/*
 * Plays a list of videos, passed in by the caller, in a vertical scrolling list that starts at the
 * tapped position. While the user scrolls, the last fully visible row sets the toolbar title. When
 * that row changes, the code posts a view count and adds the video to watch history. Near the end
 * of the list it asks TrendingFragment for more videos. Players are released on pause, on back,
 * and when a playing row is detached. On back, the adapter's current list is returned to the
 * caller as ArrayVideo with RESULT_OK. setCoinProgress moves a ten-step coin bar and grants a
 * reward when it reaches 10.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.TrendingFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.LayoutUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.jzvideo_custom.VideoPlayer;
import com.calrenor.status.trendingvideo.FullScreen_Ji.jzvideo_custom.VideoPlayerManager;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.Model_cls.ActivityBinder;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.CircleProgressBar;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.status.video.core.content.adapter.PortraitVideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ResponseParser;
import app.network.api.VideoService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PortraitsVideoAct extends BaseVideoActivity {

    /**
     * Set in onCreate, cleared in onDestroy, and used as the context for the banner loader.
     */
    public static PortraitsVideoAct instance;
    ActivityBinder prefs;
    CircleProgressBar coinProgressBar;
    private RecyclerView recyclerView;
    private PortraitVideoAdapter videoAdapter;
    private ArrayList<Video> videoList = new ArrayList<>();
    /**
     * Passed to the adapter; it stays 0 here.
     */
    private int displayMode = 0;
    private Toolbar toolbar;
    private int startPosition;
    private TextView titleText;
    private FloatingActionButton coinButton;
    /**
     * The last value given to setCoinProgress; the bar is full at 10.
     */
    int coins = 0;
    /** The last video row whose view was counted, so that each one counts once per visit. */
    private int lastViewedPos = -1;

    private void initViews() {
        // Called from onCreate after videoList has been read from the intent, because the adapter
        // below is built over that list.
        coinButton = findViewById(R.id.mFloatingActionButtonCoin);
        coinProgressBar = findViewById(R.id.mPointProgreesbar);
        toolbar = findViewById(R.id._mToolbar);
        titleText = toolbar.findViewById(R.id.txtTitle);


        // Moves the toolbar down by the status bar height, converted with pxToDp, and draws it
        // above the list.
        LayoutUtils.setMargins(this, toolbar, 0,
                LayoutUtils.pxToDp(LayoutUtils.getStatusBarHeight(this)), 0, 0);
        toolbar.bringToFront();
        recyclerView = findViewById(R.id.recyclerVideos);
        videoAdapter = new PortraitVideoAdapter(this, videoList, displayMode);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(videoAdapter);

        // The title stays hidden until scrolling lands on a row that shows one.
        titleText.setVisibility(View.GONE);

    }

    /**
     * Takes the current coin count, from 0 to 10, and draws it as a percentage. A count of 0
     * restores the plain coin icon.
     */
    public void setCoinProgress(int point) {
        coins = point;
        if (coins == 0) {

            coinButton.setImageResource(R.drawable.ic_coin);
        }
        // Example: 3 coins gives (3 * 100) / 10 = 30 percent.
        int progress = (coins * 100) / 10;
        Log.e("PortraitsVideoAct", "Progress" + progress);
        coinProgressBar.setProgress(progress);

        // On reaching 10, the code adds 10 to the stored reward_coins value and to AppHelper's
        // points, and increases the stored videoCount string by one (for example from "4" to "5").
        // It then starts an ActivityLauncher.
        if (coins == 10) {
            coinProgressBar.setProgress(100);
            coinButton.setImageResource(R.drawable.iconcoin_true);

            Toast.makeText(this, "You get 10 coins.", Toast.LENGTH_SHORT).show();

            int points = prefs.getInt("reward_coins", 0);
            points = (points + 10);
            prefs.putInt("reward_coins", points);

            AppHelper.addPoints(10);
            Integer totalVideos = Integer.parseInt(AppHelper.getVideoCount()) + 1;

            AppHelper.put("videoCount", String.valueOf(totalVideos));
            new ActivityLauncher(PortraitsVideoAct.this, null);
        }


    }

    @Override
    public void onBackPressed() {

        // Stops playback before leaving, and still finishes if releasing throws.
        try {
            VideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

        // LastViewVideoAct reads this ArrayVideo extra in its portrait branch.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ArrayVideo", videoAdapter.getVideos());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portraits_video);
        // instance must be set before the banner loader, which receives it as its context.
        instance = this;
        LinearLayout adLayout = findViewById(R.id.ad_view);
        new AdBannerLoader(instance, adLayout);


        prefs = new ActivityBinder(this);

        // The caller must supply VideoList; position defaults to 0.
        videoList = (ArrayList<Video>) getIntent().getSerializableExtra("VideoList");
        startPosition = getIntent().getIntExtra("position", 0);
        initViews();


        recyclerView.addOnScrollListener(new VideoScrollListener());
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // Releases the player when the item holding it leaves the list while playing
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                View player = view.findViewById(R.id.videoPlayer);
                if (player != null && VideoPlayerManager.getCurrentPlayer() != null) {
                    VideoPlayer videoPlayer = VideoPlayerManager.getCurrentPlayer();
                    // Releases only when this row held the current player and it was playing, so a
                    // paused player is kept.
                    if (((ViewGroup) player).indexOfChild(videoPlayer) != -1) {
                        if (videoPlayer.state == VideoPlayer.STATE_PLAYING) {
                            VideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });

        // Jumps without animation to the row the caller tapped.
        recyclerView.scrollToPosition(startPosition);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow goes through onBackPressed so that the result intent is set before
        // finishing.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    class VideoScrollListener extends RecyclerView.OnScrollListener {

        public VideoScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Returns -1 when no row is fully visible.
            int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // Example: with 10 videos, pos 8 or later asks TrendingFragment for more, once per
            // position reached, when Trending opened this player and its list exists.
            if (videoList.size() <= pos + 2 && pos != lastViewedPos && TrendingFragment.instance != null
                    && getString(R.string.txt_trending_status).equals(getIntent().getStringExtra("FROM"))) {
                TrendingFragment.instance.loadMoreVideos();
            }
            // Only rows of view type 2 show a title. A view is posted and the item is added to
            // watch history when the scroll lands on a row other than the last one counted.
            if (pos != -1 && videoList.size() > pos && videoList.get(pos).getViewType() == 2) {
                titleText.setText(videoList.get(pos).getTitle());
                if (videoList.size() > pos) {
                    toolbar.setVisibility(View.VISIBLE);
                    titleText.setText(videoList.get(pos).getTitle());
                }
                if (pos != lastViewedPos) {
                    lastViewedPos = pos;
                    postVideoStat(videoList.get(pos).getId(), 1, "views");
                    AppUtils.addToWatchHistory(PortraitsVideoAct.this, videoList.get(pos));
                }
            } else if (pos == -1) {
                // No row fully visible: the toolbar hides and playback continues.
                toolbar.setVisibility(View.GONE);
            } else {
                // A fully visible row that is not view type 2 pauses the player and hides the
                // toolbar.
                VideoPlayer.pauseCurrentVideo();
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if a newer instance has not already replaced it.
        if (instance == this) instance = null;
    }


    public void reloadVideos(int first, int last) {
        if (this.videoAdapter != null) {
            // Takes the current list held by TrendingFragment and hands it to the adapter.
            this.videoList = (ArrayList<Video>) TrendingFragment.instance.videos;
            this.videoAdapter.setVideos(this.videoList);
        }
    }

    public void postVideoStat(Integer videoId, Integer count, String type) {//To keep track of video views

        // Sends the id, count and type to the addLikes endpoint asynchronously. onFailure does
        // nothing, so a failed post is not retried.
        ApiClient.getRetrofit().create(VideoService.class).addLikes(videoId, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }
        });
    }
}

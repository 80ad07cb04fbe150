/*
 * Shows a paged feed of recent uploads for the orientation argument, with a category list handed
 * to the same adapter. onCreateView waits 400 ms and then wires the views, fills categories and
 * the first page from preference caches or the network, and sets the refresh and retry listeners.
 * Scrolling to the end asks for further pages through loadMoreVideos, with page and canLoadMore
 * tracking progress. Swipe refresh, retry and a broadcast received while the fragment is resumed
 * each clear the list and the cache keys. Results from the player (request code 111) copy counts
 * back or replace the list, and the static instance exposes the latest fragment.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.CategoryHomeListModel;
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
import java.util.List;

public class TrendingFragment extends BaseFragment {

  /**
   * Points at the most recently created view of this fragment and is set in onCreateView.
   */
  public static TrendingFragment instance;
  String
    orientation,
    fromScreen = "";
  /**
   * Guards the scroll listener so that only one load-more request runs at a time. It is switched
   * back on after a page that returned videos, the first page shown included, and after a request
   * that failed or was refused, so the next scroll asks again.
   */
  private boolean canLoadMore = true;
  /**
   * Read from the "LANGUAGE_DEFAULT" preference and sent with every page request.
   */
  public String language = "0";
  private View rootView;
  /**
   * The next page to request. It is 1 after a reload or broadcast, 2 once a first page is shown,
   * and goes up by one after each load-more page that returns videos.
   */
  private Integer page = 1;
  /**
   * Set to 0 by the broadcast reload and by each load-more page that returns videos.
   */
  private Integer pageOffset;
  private LinearLayout errorLayout;
  private Button retryButton;
  private RelativeLayout moveTopLayout, loadMoreLayout;
  private SwipeRefreshLayout swipeRefresh;
  private RecyclerView recyclerView;
  private VideoAdapter videoAdapter;
  private StaggeredGridLayoutManager layoutManager;
  /**
   * Refreshed on each downward scroll to decide whether the end of the list is in view.
   */
  private int visibleItemCount, totalItemCount, firstVisibleItem;
  public PrefsHelper prefs;
  private PeekAndPop popupView;
  /**
   * A new Handler is assigned for each broadcast received.
   */
  public Handler handler;

  UpdateReceiver updateReceiver;
  /**
   * The adapter is built on this list, so most paths clear it and refill it in place.
   */
  public List<Video> videos = new ArrayList<>();

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    this.rootView =
      inflater.inflate(R.layout.frag_trending_app, container, false);

    // Assigned on each inflate, so a fragment rebuilt later replaces the earlier one here.
    instance = this;
    // The order matters: initViews sets prefs, orientation and the views that the two load calls
    // and setListeners use.
    new Handler().postDelayed(new Runnable() {

      public void run() {
        initViews();
        loadCachedCategories();
        loadCachedVideos();
        setListeners();
      }
    }, 400);

    return this.rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  /**
   * Reads the orientation and language, wires the views and builds the adapter and scroll
   * listener. It must run before any load or listener setup.
   */
  private void initViews() {
    this.prefs = new PrefsHelper(this.activity);
    this.orientation = this.getArguments().getString("orientation");
    this.language = prefs.getString("LANGUAGE_DEFAULT");
    this.loadMoreLayout =
      this.rootView.findViewById(R.id.mRelativeLayoutLoadMore);
    this.retryButton = this.rootView.findViewById(R.id.btn_try_again);
    this.swipeRefresh = this.rootView.findViewById(R.id.swipe_refresh);
    this.errorLayout = this.rootView.findViewById(R.id.lin_page_error);
    this.recyclerView = this.rootView.findViewById(R.id.recycler_fragment);
    // A staggered grid reports a first visible position per span, and the scroll logic uses only
    // the first span's position.
    this.layoutManager = AppUtils.getStaggeredGridLayoutManager(activity);
    this.moveTopLayout = this.rootView.findViewById(R.id.mRelMoveTop);
    this.moveTopLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Scrolls smoothly back to the first row.
            recyclerView.smoothScrollToPosition(0);
          }
        }
      );

    PeekAndPop.Builder popupBuilder = new PeekAndPop.Builder(activity);
    popupBuilder.parentViewGroupToDisallowTouchEvents(recyclerView);
    popupBuilder.peekLayout(R.layout.app_pop_view);
    this.popupView = popupBuilder.build();

    videoAdapter =
      new VideoAdapter(
        this.videos,
        activity,
        popupView,
        new ItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // Request code 111 is matched in onActivityResult. fromScreen is set only on this
            // landscape path, and only that path copies counts back. The portrait player is told
            // it comes from here, so only it asks this list for its next page.
            if (orientation.equalsIgnoreCase("landscape")) {
              Intent intent = ApiClient.createLandscapeIntent(
                getActivity(),
                videos,
                position
              );

              fromScreen =
                getString(R.string.txt_trending_status);
              intent.putExtra("FROM", fromScreen);
              startActivityForResult(intent, 111);

              activity.overridePendingTransition(
                R.anim.fun_app_e_app,
                R.anim.fun_app_exit
              );
            } else if (
              orientation.equalsIgnoreCase("portrait")
            ) {
              // Same FROM extra as the landscape path, but fromScreen is left as it was.
              startActivityForResult(
                  ApiClient.createPortraitIntent(getContext(), videos, position)
                    .putExtra("FROM", getString(R.string.txt_trending_status)),
                  111
                );
              activity.overridePendingTransition(
                R.anim.fun_app_e_app,
                R.anim.fun_app_exit
              );
            }
          }
        }
      );

    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setAdapter(this.videoAdapter);
    this.recyclerView.setLayoutManager(this.layoutManager);
    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Load the next page once the end of the list comes into view
            if (dy > 0) {
              // Example: 4 children on screen, the first at position 16, and 20 items in total
              // gives 4 + 16 >= 20, so the next page is requested.
              visibleItemCount = layoutManager.getChildCount();
              totalItemCount = layoutManager.getItemCount();
              firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0];
              if (
                canLoadMore &&
                visibleItemCount + firstVisibleItem >= totalItemCount
              ) {
                // Cleared before the request starts, so further scroll events cannot send a second
                // request for the same page.
                canLoadMore = false;

                loadMoreVideos();
              }
            }
            // Show the "move to top" button only when scrolled away from the top
            if (layoutManager.findFirstVisibleItemPositions(null)[0] > 3) {
              // Visibility is checked first so the animation runs only when the state changes.
              // First positions 1 to 3 leave the button as it is.
              if (moveTopLayout.getVisibility() != View.VISIBLE) {
                moveTopLayout.setVisibility(View.VISIBLE);
                moveTopLayout.startAnimation(slideUpAnimation);
              }
            } else if (layoutManager.findFirstVisibleItemPositions(null)[0] == 0) {
              if (moveTopLayout.getVisibility() == View.VISIBLE) {
                moveTopLayout.startAnimation(slideDownAnimation);
                moveTopLayout.setVisibility(View.GONE);
              }
            }
          }
        }
      );
  }

  /**
   * Swipe refresh and the retry button both lead to the same reload.
   */
  private void setListeners() {
    this.swipeRefresh.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            reload();
          }
        }
      );

    this.retryButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            reload();
          }
        }
      );
  }

  /**
   * Resets paging and empties the three cache keys, so the loadCached calls that follow find empty
   * strings and go to the network.
   */
  private void reload() {
    this.videos.clear();
    this.videoAdapter.notifyDataSetChanged();
    this.page = 1;
    this.canLoadMore = true;

    prefs.setString("homeCategory", "");
    prefs.setString("homeLatestDataLandscape", "");
    prefs.setString("homeLatestDataPortrait", "");

    loadCachedCategories();
    loadCachedVideos();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registered here and unregistered in onPause(), so each registration is paired.
    updateReceiver = new UpdateReceiver();
    // The filter action and the extra checked in UpdateReceiver are separate: a broadcast with
    // this action but without the extra does nothing.
    getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCast"));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so broadcasts arrive only while the fragment is
    // resumed.
    getActivity().unregisterReceiver(updateReceiver);
  }

  /**
   * Reloads the feed when told to, reading the orientation and language again so a changed
   * language preference takes effect.
   */
  public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

      handler = new Handler();
      // The reload is queued as a later message on the thread that received the broadcast rather
      // than run inside onReceive.
      handler.postDelayed(
          new Runnable() {
            public void run() {
              if (intent.hasExtra("UpDateBroadCast")) {
                orientation = getArguments().getString("orientation");
                language = prefs.getString("LANGUAGE_DEFAULT");

                videos.clear();
                videoAdapter.notifyDataSetChanged();
                pageOffset = 0;
                page = 1;
                canLoadMore = true;

                // The caches are emptied so later cache reads cannot bring back data from the old
                // language.
                prefs.setString("homeCategory", "");
                prefs.setString("homeLatestDataLandscape", "");
                prefs.setString("homeLatestDataPortrait", "");

                // Fetches categories and then page 1 directly, without reading the caches.
                showLoading();
                refreshVideos();
              }
            }
          },
          0
        );
    }
  }

  /**
   * Hides the list and error views and turns on the spinner before the category request. The
   * spinner is turned off again by whichever reply arrives.
   */
  public void showLoading() {
    this.recyclerView.setVisibility(View.GONE);
    this.errorLayout.setVisibility(View.GONE);
    this.swipeRefresh.setRefreshing(true);

    fetchCategories();
  }

  /**
   * A successful reply with a non-empty body caches the category model as JSON under
   * "homeCategory" and shows it. A successful but empty body only stops the spinner. An
   * unsuccessful reply or a network failure shows the error view.
   */
  public void fetchCategories() {
    Call<JsonObject> call = ApiClient.getRetrofit()
      .create(VideoService.class)
      .getAllCategories();

    call.enqueue(
      new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          if (ResponseParser.parseResponse(response.body()).isSuccess()) {
            if (response.body().size() != 0) {
              List<Category> categories = ResponseParser.parseCategories(
                response.body().getAsJsonObject()
              );

              CategoryHomeListModel categoryModel = new CategoryHomeListModel();
              categoryModel.setCategoryList(categories);

              Gson gson = new Gson();
              prefs.setString(
                  "homeCategory",
                  gson.toJson(categoryModel)
                );

              showCategories(categories);
              swipeRefresh.setRefreshing(false);
            } else {
              swipeRefresh.setRefreshing(false);
            }
          } else {
            swipeRefresh.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
          recyclerView.setVisibility(View.GONE);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefresh.setRefreshing(false);
        }
      }
    );
  }

  /**
   * An empty cached string means nothing is cached, so the categories are fetched; otherwise the
   * cached JSON is parsed and shown without a request.
   */
  public void loadCachedCategories() {
    this.recyclerView.setVisibility(View.GONE);
    this.errorLayout.setVisibility(View.GONE);
    this.swipeRefresh.setRefreshing(true);

    String cachedCategories = prefs.getString("homeCategory");
    if (cachedCategories.isEmpty()) {
      fetchCategories();
    } else if (!cachedCategories.isEmpty()) {
      showCategories(AppUtils.parseCategoryList(cachedCategories));
    }
  }

  public void showCategories(List<Category> categories) {

    // The categories are copied into a new list, so the adapter gets its own list rather than the
    // caller's.
    List categoryList = new ArrayList<>();

    this.swipeRefresh.setRefreshing(false);
    for (int i = 0; i < categories.size(); i++) {
      categoryList.add(categories.get(i));
    }

    this.videoAdapter.setCategories(categoryList);
  }

  /**
   * Both orientations call the same fetch. Any other value leaves the spinner on with no request
   * sent.
   */
  public void refreshVideos() {
    this.swipeRefresh.setRefreshing(true);

    if (this.orientation.equalsIgnoreCase("landscape")) {
      fetchVideos();
    } else if (this.orientation.equalsIgnoreCase("portrait")) {
      fetchVideos();
    }
  }

  /**
   * Each orientation has its own cache key, so switching orientation does not show the other list.
   * An empty string sends a network request for the current page.
   */
  public void loadCachedVideos() {
    this.swipeRefresh.setRefreshing(true);

    if (orientation.equalsIgnoreCase("landscape")) {
      String cachedVideos = prefs.getString("homeLatestDataLandscape");
      if (cachedVideos.isEmpty()) {
        fetchVideos();
      } else if (!cachedVideos.isEmpty()) {
        showVideos(
          AppUtils.parseVideoList(cachedVideos)
        );
      }
    } else if (orientation.equalsIgnoreCase("portrait")) {
      String cachedVideos = prefs.getString("homeLatestDataPortrait");
      if (cachedVideos.isEmpty()) {
        fetchVideos();
      } else if (!cachedVideos.isEmpty()) {
        showVideos(
          AppUtils.parseVideoList(cachedVideos)
        );
      }
    }
  }

  public void showVideos(List<Video> videos) {
    this.swipeRefresh.setRefreshing(false);

    // Cleared and refilled in place because the adapter shares this list. Only the first page is
    // shown here, cached or fetched (again when the view is rebuilt after a tab round trip), so
    // page moves to 2 when something was shown, and an empty result shows the error view.
    this.videos.clear();
    if (videos.size() != 0) {
      for (int i = 0; i < videos.size(); i++) {
        this.videos.add(videos.get(i));
      }

      onVideosLoaded(this.videos);

      this.videoAdapter.notifyDataSetChanged();

      this.page = 2;
      this.canLoadMore = true;

      this.recyclerView.setVisibility(View.VISIBLE);
      this.errorLayout.setVisibility(View.GONE);
    } else {
      this.recyclerView.setVisibility(View.GONE);
      this.errorLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Requests the current page. The landscape and portrait calls differ only in the third argument,
   * 0 or 1. A non-empty page is cached under the orientation's key and shown through showVideos,
   * which also moves page to 2.
   */
  public void fetchVideos() {
    VideoService service = ApiClient.getRetrofit()
      .create(VideoService.class);
    Call<JsonObject> call = null;
    if (this.orientation.equalsIgnoreCase("landscape")) {
      call = service
        .getRecentUploads(
          this.page,
          10,
          0,
          language
        );
    } else if (this.orientation.equalsIgnoreCase("portrait")) {
      call = service
        .getRecentUploads(
          this.page,
          10,
          1,
          language
        );
    }

    // An orientation other than "landscape" or "portrait" leaves call null at this point.
    call.enqueue(
      new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          if (ResponseParser.parseResponse(response.body()).isSuccess()) {
            List<Video> videos = ResponseParser.parseVideos(response.body().getAsJsonObject());
            // A successful but empty page leaves the list unchanged, yet still shows the list view
            // and hides the error view.
            if (videos.size() != 0) {
              VideoListModel videoModel = new VideoListModel();
              videoModel.setVideos(videos);

              Gson gson = new Gson();
              String json = gson.toJson(videoModel);

              // The cache key follows this fragment's orientation, which the setting may have
              // left by the time the reply arrives.
              if (orientation.equalsIgnoreCase("landscape")) {
                prefs.setString("homeLatestDataLandscape", json);
              } else if (
                orientation.equalsIgnoreCase("portrait")
              ) {
                prefs.setString("homeLatestDataPortrait", json);
              }

              showVideos(videos);
            }

            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
          } else {
            // An unsuccessful reply or a failure hides the list and shows the retry view.
            swipeRefresh.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
          recyclerView.setVisibility(View.GONE);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefresh.setRefreshing(false);
        }
      }
    );
  }

  /**
   * Shows the footer and requests the page held in page. canLoadMore is left false after an empty
   * page, so later scrolls ask for nothing more until a reload, broadcast or showVideos turns it
   * back on. A refused or failed request turns it back on, so the next scroll tries the same page
   * again.
   */
  public void loadMoreVideos() {
    this.loadMoreLayout.setVisibility(View.VISIBLE);
    VideoService service = ApiClient.getRetrofit()
      .create(VideoService.class);
    Call<JsonObject> call = null;
    if (this.orientation.equalsIgnoreCase("landscape")) {
      call = service
        .getRecentUploads(
          this.page,
          10,
          0,
          language
        );
    } else if (this.orientation.equalsIgnoreCase("portrait")) {
      call = service
        .getRecentUploads(
          this.page,
          10,
          1,
          language
        );
    }

    call.enqueue(
      new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          if (ResponseParser.parseResponse(response.body()).isSuccess()) {
            List<Video> loadedVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
            List<Video> videoList = new ArrayList<>();
              if (
                loadedVideos.size() != 0
              ) {
                pageOffset = 0;

                for (
                  int i = 0;
                  i <
                  loadedVideos.size();
                  i++
                ) {
                  videoList.add(loadedVideos.get(i));
                }

                // The old size marks where the new items start. The adapter is told the new rows,
                // the last videoList.size() of its rows, which follow the category strip when
                // that shows. Example: 20 shown and 10 loaded inserts 10 rows after the 20.
                int currentPosition = videos.size();
                videos.addAll(videoList);

                // The hook gets only the new page here, while showVideos passes the whole list.
                onVideosLoaded(videoList);

                videoAdapter.notifyItemRangeInserted(
                  videoAdapter.getItemCount() - videoList.size(),
                  videoList.size()
                );
                Log.d(
                  "scroll _mPage-> ",
                  "" + String.valueOf(page)
                );

                page += 1;
                canLoadMore = true;

                // Tells the portrait player, if one is open, the old and new list sizes, e.g. 20
                // and 30, so it can pick up the rows just appended.
                if (PortraitsVideoAct.instance != null) {
                PortraitsVideoAct.instance.reloadVideos(
                  currentPosition,
                  videos.size()
                );
                }
              } else {
                canLoadMore = false;
              }

            loadMoreLayout.setVisibility(View.GONE);
          } else {
            canLoadMore = true;
            loadMoreLayout.setVisibility(View.GONE);
          }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
          canLoadMore = true;
          loadMoreLayout.setVisibility(View.GONE);
        }
      }
    );
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Returning false leaves menu items to other handlers.
    return false;
  }

  /**
   * An empty hook called after videos are shown: with the full list from showVideos and with only
   * the new page from loadMoreVideos.
   */
  public void onVideosLoaded(List<Video> videos) {}

  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
  }

  @Override
  public void onActivityResult(
    int requestCode,
    int resultCode,
    Intent intent
  ) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Acts only on request 111 with a RESULT_OK reply that carries data.
    if (
      requestCode == 111 &&
      resultCode == Activity.RESULT_OK &&
      intent != null
    ) {
      if (orientation.equalsIgnoreCase("landscape")) {
        // Counts are copied back only after a landscape launch from this screen, because
        // fromScreen is set only on that tap path.
        if (
          fromScreen.equalsIgnoreCase(
            activity.getString(R.string.txt_trending_status)
          )
        ) {
          if (intent.hasExtra("BACK_FRAGMENT")) {
            videoAdapter.reset();
            // The video at this index, defaulting to 0 when the extra is missing, gets the views,
            // downloads, shares and likes from the "MODEl" Video.
            int position = intent.getIntExtra(
              "position",
              0
            );

            Video video =
              (Video) intent.getSerializableExtra("MODEl");

            videos
              .get(position)
              .setViews(video.getViews());
            videos
              .get(position)
              .setDownloads(video.getDownloads());
            videos
              .get(position)
              .setShare(video.getShare());
            videos
              .get(position)
              .setLikes(video.getLikes());

            // The adapter's rows follow the category strip when that shows.
            videoAdapter.notifyItemChanged(position + videoAdapter.getItemCount() - videos.size());
          }
        }
      } else if (
        orientation.equalsIgnoreCase("portrait")
      ) {
        // The portrait player returns the whole list under "ArrayVideo". The field now holds that
        // returned list, and setVideos passes it to the adapter.
        videos =
          (List<Video>) intent.getSerializableExtra(
            "ArrayVideo"
          );
        videoAdapter.reset();
        videoAdapter.setVideos(videos);
      }
    }
  }

  /**
   * The orientation goes into the arguments Bundle, where initViews and the broadcast reload read
   * it.
   */
  public static TrendingFragment newInstance(String orientation) {
    TrendingFragment trendingFragment = new TrendingFragment();
    Bundle bundle = new Bundle();
    bundle.putString("orientation", orientation);
    trendingFragment.setArguments(bundle);
    return trendingFragment;
  }
}

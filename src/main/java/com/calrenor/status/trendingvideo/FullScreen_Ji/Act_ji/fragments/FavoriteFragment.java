/*
 * Shows the user's stored favorite videos in a grid, newest first, or an empty-state view when
 * there are none. onCreateView inflates the layout and reads the orientation argument. After a 400
 * ms delay it wires the views, adapter and swipe refresh, then does the first load, which needs
 * those views to exist. Tapping a video opens a landscape or portrait player with request code
 * 444, and a RESULT_OK reply with data reloads the list. Removals reported by the adapter are
 * applied to the same list the adapter shows.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.adapter.VideoAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.PositionListener;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.FavoritesStore;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.R;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteFragment extends BaseFragment {

  private View rootView;
  private SwipeRefreshLayout swipeRefresh;
  private RecyclerView recyclerView;
  private RelativeLayout emptyLayout;
  String orientation;

  private GridLayoutManager gridLayoutManager;
  private VideoAdapter favoriteAdapter;

  /**
   * The adapter is built on this list, so it is cleared and refilled in place, followed by a
   * notify call, rather than replaced.
   */
  private List<Video> favorites = new ArrayList<>();

  private PeekAndPop popupView;

  /**
   * Reads the whole store again on every call and treats a null result as empty. setupViews must
   * have run first, because this touches swipeRefresh, the adapter and the layouts.
   */
  private void loadFavorites() {
    this.swipeRefresh.setRefreshing(true);
    List<Video> favoriteVideos = new FavoritesStore(
      this.activity
    ).getFavorites();
    if (favoriteVideos == null) {
      favoriteVideos = new ArrayList<>();
    }

    if (favoriteVideos.size() != 0) {
      this.favorites.clear();
      // Copies in stored order before reversing, e.g. a store of [A, B, C] is shown as C, B, A.
      for (int i = 0; i < favoriteVideos.size(); i++) {
        this.favorites.add(favoriteVideos.get(i));
      }
      // Show the most recently added favorites first
      Collections.reverse(this.favorites);

      this.favoriteAdapter.notifyDataSetChanged();
      this.emptyLayout.setVisibility(View.GONE);
      this.recyclerView.setVisibility(View.VISIBLE);
    } else {
      // Also clears on empty, so a list that held items before the last favorite was removed
      // elsewhere is emptied on screen.
      this.favorites.clear();
      this.favoriteAdapter.notifyDataSetChanged();
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.recyclerView.setVisibility(View.GONE);
    }
    this.swipeRefresh.setRefreshing(false);
  }

  /**
   * The entry point for the swipe gesture and the delayed first load; it does the same work as
   * loadFavorites.
   */
  private void reloadFavorites() {
    loadFavorites();
  }

  /**
   * Builds the grid, the peek popup and the adapter. The click and removal callbacks read the
   * favorites, orientation and layout fields when they run, not when they are created.
   */
  public void setupViews() {
    new PrefsHelper(this.activity);
    this.recyclerView =
      this.rootView.findViewById(R.id.mRecycleView);
    this.swipeRefresh =
      this.rootView.findViewById(R.id.mSwipeRefreshFavorite);
    this.emptyLayout =
      this.rootView.findViewById(R.id.mRelEmptyFavorite);

    this.gridLayoutManager = AppUtils.getGridLayoutManager(
      this.activity
    );

    this.recyclerView =
      this.rootView.findViewById(R.id.mRecycleView);
    this.swipeRefresh =
      this.rootView.findViewById(R.id.mSwipeRefreshFavorite);

    PeekAndPop.Builder popupBuilder = new PeekAndPop.Builder(
      this.activity
    );
    // The peek popup keeps the RecyclerView from taking touch events while a peek is shown.
    popupBuilder.parentViewGroupToDisallowTouchEvents(this.recyclerView);
    popupBuilder.peekLayout(R.layout.app_pop_view);
    this.popupView = popupBuilder.build();

    this.favoriteAdapter =
      new VideoAdapter(
        this.favorites,
        this.activity,
        this.popupView,
        true,
        new ItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // An orientation other than "landscape" or "portrait" makes a tap do nothing.
            if (
              orientation.equalsIgnoreCase("landscape")
            ) {
              Intent intent = ApiClient.createLandscapeIntent(
                getActivity(),
                favorites,
                position
              );
              // Both branches send the tapped Video under "Video" and mark the launch with
              // "FromFav".
              intent.putExtra("FromFav", "Yes");
              intent.putExtra(
                "Video",
                favorites.get(
                  position
                )
              );
              // Request code 444 is matched in onActivityResult to reload the favorites.
              startActivityForResult(intent, 444);

              activity.overridePendingTransition(
                R.anim.fun_app_e_app,
                R.anim.fun_app_exit
              );
            } else if (
              orientation.equalsIgnoreCase("portrait")
            ) {
              Intent intent = ApiClient.createPortraitIntent(
                getContext(),
                favorites,
                position
              );
              intent.putExtra("FromFav", "Yes");
              intent.putExtra(
                "Video",
                favorites.get(
                  position
                )
              );
              startActivityForResult(intent, 444);
              activity.overridePendingTransition(
                R.anim.fun_app_e_app,
                R.anim.fun_app_exit
              );
            }
          }
        },
        new PositionListener() {
          @Override
          public void onPositionChanged(
            int changedPos
          ) {
            // Removes the reported index from the shared list and animates only that row, e.g.
            // with 3 items, removing index 1 leaves 2. The empty view appears only when the last
            // item goes.
            favorites.remove(changedPos);
            favoriteAdapter.notifyItemRemoved(changedPos);

            if (favorites.size() == 0) {
              emptyLayout.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        }
      );

    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setAdapter(
        this.favoriteAdapter
      );
    this.recyclerView.setLayoutManager(
        this.gridLayoutManager
      );
  }

  /**
   * swipeRefresh is assigned in setupViews, so this must run after it.
   */
  public void setupRefresh() {
    this.swipeRefresh.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            reloadFavorites();
          }
        }
      );
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    this.rootView =
      inflater.inflate(R.layout.frag_like, container, false);
    // newInstance stores the orientation under this key, and the click handler compares it
    // case-insensitively.
    this.orientation = getArguments().getString("orientation");

    // Setup runs 400 ms after the view is returned, so until then swipeRefresh and the adapter are
    // still unset.
    new Handler().postDelayed(
      new Runnable() {

        public void run() {
          setupViews();
          setupRefresh();
          reloadFavorites();
        }
      },
      400
    );
    return this.rootView;
  }

  /**
   * The orientation goes into the arguments Bundle, which the platform keeps when it recreates the
   * fragment.
   */
  public static FavoriteFragment newInstance(String orientation) {
    FavoriteFragment fragment = new FavoriteFragment();
    Bundle bundle = new Bundle();
    bundle.putString("orientation", orientation);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityResult(
    int requestCode,
    int resultCode,
    Intent intent
  ) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Reloads from the store only for this fragment's own request with a RESULT_OK reply that
    // carries data, so favorites changed in the player show up.
    if (
      requestCode == 444 &&
      resultCode == Activity.RESULT_OK &&
      intent != null
    ) {
      loadFavorites();
    }
  }
}

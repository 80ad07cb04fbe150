/*
 * Runs the DP tab's paged load. onCreateView builds the banner, adapter and grid, then calls
 * onRefresh, which resets state and loads page 1. Each loadPage posts getDpList through ApiClient,
 * appends the reply with "AD" placeholder items, and hides the loader. The adapter's onLoadMore,
 * called when the last row binds, raises page and loads again. page, isLastPage and loading are
 * shared by these callbacks, which Retrofit delivers on the main thread.
 */
package app.ui.dp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpListModel;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.adapter.DpAdapter;
import app.net.api.ApiService;
import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The DP tab: every DP in a three-column grid, 15 to a page, with an "AD" row before every ninth
 * DP of a page. Showing the last DP loads the next page; a tap opens it in ActivityDpDetail.
 */
public class DpListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Returned by getInstance on every call, so the same fragment, with its items, page and flags,
     * is reused whenever the tab is requested again.
     */
    static DpListFragment instance;
    LinearLayout loaderLayout;
    SwipeRefreshLayout swipeRefresh;
    DpAdapter adapter;
    /**
     * Passed to DpAdapter and indexed by the click listener with adapter positions, so ad
     * placeholders count as positions.
     */
    ArrayList<DpItem> items = new ArrayList<>();
    /**
     * Starts at 1; onRefresh resets it and onLoadMore raises it before each further request.
     */
    public int page = 1;
    boolean isLastPage = false;
    /**
     * True from loadPage until loaded(); together with isLastPage it gates onLoadMore.
     */
    boolean loading = false;

    public static DpListFragment getInstance() {
        if (instance == null) {
            instance = new DpListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_videos, container, false);
        new AdBannerLoader(getActivity(), rootView.findViewById(R.id.ad_view));
        loaderLayout = rootView.findViewById(R.id.loader_layout);
        swipeRefresh = rootView.findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new DpAdapter(items, getActivity(), null, new FavoriteDb(getActivity())) {
            @Override
            public void onLoadMore() {
                // The last row is bound again while a page loads; only one request goes out.
                if (!isLastPage && !loading) {
                    // Raised before the call because loadPage always requests the current value of
                    // page.
                    page++;
                    loadPage();
                }
            }
        };
        adapter.setOnDpClickListener(position -> {
            Intent intent = new Intent(getActivity(), ActivityDpDetail.class);
            // position includes ad placeholders, matching the grid, so it picks the DP that was
            // tapped.
            intent.putExtra("DpListData", items.get(position));
            intent.putExtra("CategoryId", 0);
            intent.putExtra("CategoryName", "DP");
            // Creating the launcher shows an interstitial and opens the detail screen once the ad
            // closes.
            new ActivityLauncher(getActivity(), intent);
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An ad row (type 1) fills the row.
                return adapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.data);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Loads page 1 at once; swipeRefresh and loaderLayout must already be assigned, since
        // onRefresh and loadPage use them.
        onRefresh();
        return rootView;
    }

    /** Starts again from the first page. */
    @Override
    public void onRefresh() {
        // Hides the swipe spinner at once; loaderLayout shows progress instead.
        swipeRefresh.setRefreshing(false);
        // Clearing and notifying before the request empties the grid immediately instead of
        // leaving stale rows until the reply.
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        isLastPage = false;
        loadPage();
    }

    public void loadPage() {
        // Set before the request, so rebinding the last row while a page is in flight sends
        // nothing more.
        loading = true;
        loaderLayout.setVisibility(View.VISIBLE);
        ApiClient.getRetrofit().create(ApiService.class)
                .getDpList("E)[i;p9&PMpx", "com.example.app", page)
                .enqueue(new Callback<DpListModel>() {
                    @Override
                    public void onResponse(Call<DpListModel> call, Response<DpListModel> response) {
                        // A null body, as on an HTTP error, is treated the same as a null data
                        // list.
                        List<DpItem> data = response.body() == null ? null : response.body().getData();
                        // A page shorter than 15 is the last one.
                        isLastPage = data == null || data.size() < 15;
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                // With 15 items, i runs 0 to 14 and only i = 9 adds a placeholder,
                                // so the page adds 16 rows: DPs 0–8, AD, DPs 9–14. A page of 9 or
                                // fewer items adds no ad.
                                if (i % 9 == 0 && i != 0) {
                                    DpItem ad = new DpItem();
                                    ad.setName("AD");
                                    items.add(ad);
                                }
                                items.add(data.get(i));
                            }
                        }
                        loaded();
                    }

                    @Override
                    public void onFailure(Call<DpListModel> call, Throwable t) {
                        // Nothing is added and isLastPage is unchanged, so reaching the end of the
                        // grid can call onLoadMore again.
                        t.printStackTrace();
                        loaded();
                    }
                });
    }

    /**
     * Shared end of both callbacks: it clears loading so onLoadMore can fire again, hides the
     * loader and redraws the whole grid.
     */
    private void loaded() {
        loading = false;
        loaderLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}

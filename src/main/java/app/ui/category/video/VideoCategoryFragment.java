/*
 * Shows the video categories as a three-column grid with ad placeholders mixed in, and opens the
 * video list for a tapped category. onCreateView finds the views, sets up the grid and
 * swipe-to-refresh, then calls loadCategories. That shows the loader and asks the shared
 * VideoCategoryFetcher for data with this fragment as the callback. onCategoriesLoaded rebuilds
 * items and attaches the adapter. The adapter, click handler and span lookup all read the same
 * items list, so their positions count the inserted placeholders.
 */
package app.ui.category.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_list.ActivityVideoList;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.DataItem;

import app.home.adapter.CategoryAdapter;
import app.callback.CategoryCallback;
import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;

import java.util.ArrayList;

public class VideoCategoryFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, CategoryCallback {

    /**
     * Filled on the first getInstance call, after which every call returns this same fragment
     * object.
     */
    static VideoCategoryFragment instance;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    GridLayoutManager layoutManager;
    LinearLayout loaderLayout;
    CategoryAdapter adapter;
    /**
     * Handed to the adapter by reference and only cleared and refilled in place, so the adapter
     * always reads the current contents.
     */
    ArrayList<DataItem> items = new ArrayList<>();
    LinearLayout adView;
    /**
     * Private and assigned only here, so every request from this class sends an empty category.
     */
    private String category = "";

    public static VideoCategoryFragment getInstance() {
        if (instance == null) {
            instance = new VideoCategoryFragment();
        }
        return instance;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View  onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_videos, null);

        recyclerView = rootView.findViewById(R.id.data);
        adView = rootView.findViewById(R.id.ad_view);
        new AdBannerLoader(getActivity(), adView);
        swipeRefresh = rootView.findViewById(R.id.refresh_layout);
        loaderLayout = rootView.findViewById(R.id.loader_layout);

        // setupRecyclerView uses swipeRefresh and loadCategories uses loaderLayout, so both
        // lookups above must run first.
        setupRecyclerView();
        loadCategories();
        return rootView;
    }

    public void loadCategories() {
        loaderLayout.setVisibility(View.VISIBLE);
        // The result comes back later through onCategoriesLoaded on this fragment, not as a return
        // value.
        VideoCategoryFetcher.getInstance().load(this, category);
    }

    public void setupAdapter() {
        // Built once around items; later loads reuse it, and setting it again makes the
        // RecyclerView rebind from the refilled list.
        if (adapter == null) {
            adapter = new CategoryAdapter(items, getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        // Registered anew on each call; position indexes the mixed list, so with ten or more
        // categories position 10 is the tenth category, data index 9.
        adapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ActivityVideoList.class);
                intent.putExtra("CategoryId", items.get(position).getId());
                intent.putExtra("CategoryName", items.get(position).getName());
                new ActivityLauncher(getActivity(), intent);
                // Applied right after the launch so the video list slides in from the right.
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(itemAnimator);
        // Three columns; the span lookup below decides how many of them each item takes.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorAccent),
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        swipeRefresh.setOnRefreshListener(this);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // View type 1 fills the whole row of three columns
                int type = adapter.getItemViewType(position);
                // Type 2 takes one column, so three such items share a row.
                switch (type) {
                    case 2:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }

        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    ArrayList<CategoryModel> category_list = new ArrayList<>();


    @Override
    public void onRefresh() {

        // The pull spinner is hidden at once; loadCategories shows loaderLayout for the reload
        // instead.
        swipeRefresh.setRefreshing(false);

        // With no network the refresh stops here and the current grid stays as it is.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // Emptying the list and notifying the adapter blanks the grid while the new request runs.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadCategories();
    }

    @Override
    public void onCategoriesLoaded(CategoryModel result) {
        // Hides the loader that loadCategories showed.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }

        // Cleared in place so the adapter's reference stays valid; after a refresh the list is
        // already empty.
        if (items!= null && items.size() > 0) {
            items.clear();
        }

        // An ad placeholder goes before every ninth category
        for (int i=0; i< result.getData().size(); i++) {
            // With 20 categories, placeholders go before data indices 9 and 18, giving 22 items; 9
            // or fewer categories get none.
            if (i % 9 == 0 && i != 0) {
                DataItem ad = new DataItem();
                // Only the name is set; the other fields stay as a new DataItem leaves them.
                ad.setName("AD");
                items.add(ad);
            }
            items.add(result.getData().get(i));
        }

        // Runs after the list is complete, so the adapter binds the full set at once.
        setupAdapter();
    }
}

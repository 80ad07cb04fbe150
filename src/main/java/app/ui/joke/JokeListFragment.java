/*
 * Shows the memes categories as a three-column grid and opens the chosen category's memes list.
 * loadCategories fills the shared items list from the API and notifies the adapter; it runs when
 * the view is made and again on each pull to refresh. A tap reads the category id and name from
 * the same list by position, so the grid and the list always describe the same rows.
 */
package app.ui.joke;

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

import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list.ActivityJokesList;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.DataItem;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.adapter.CategoryAdapter;
import app.net.api.ApiService;
import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The MEMES tab: the memes categories in a three-column grid. A tap opens the category's memes in
 * ActivityJokesList; pull to refresh reloads the grid.
 */
public class JokeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * getInstance hands out this one stored fragment every time; the first call creates it.
     */
    static JokeListFragment instance;
    LinearLayout loaderLayout;
    SwipeRefreshLayout swipeRefresh;
    CategoryAdapter adapter;
    /**
     * Shared with the adapter, which reads this list directly rather than a copy.
     */
    ArrayList<DataItem> items = new ArrayList<>();

    public static JokeListFragment getInstance() {
        if (instance == null) {
            instance = new JokeListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_videos, container, false);
        // A banner ad is loaded into the ad_view of this layout.
        new AdBannerLoader(getActivity(), rootView.findViewById(R.id.ad_view));
        loaderLayout = rootView.findViewById(R.id.loader_layout);
        swipeRefresh = rootView.findViewById(R.id.refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new CategoryAdapter(items, getActivity());
        adapter.setOnCategoryClickListener(position -> {
            Intent intent = new Intent(getActivity(), ActivityJokesList.class);
            intent.putExtra("CategoryId", items.get(position).getId());
            intent.putExtra("CategoryName", items.get(position).getName());
            // The activity is started through ActivityLauncher rather than startActivity, and the
            // slide animation is set right after.
            new ActivityLauncher(getActivity(), intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.data);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        loadCategories();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; loaderLayout shows the reload's progress instead.
        swipeRefresh.setRefreshing(false);
        loadCategories();
    }

    public void loadCategories() {
        loaderLayout.setVisibility(View.VISIBLE);
        ApiClient.getRetrofit().create(ApiService.class)
                .getMemeCategories("E)[i;p9&PMpx", "com.example.app")
                .enqueue(new Callback<CategoryModel>() {
                    @Override
                    public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                        loaderLayout.setVisibility(View.GONE);
                        // The old categories are cleared even when the body or its data is null,
                        // which leaves the grid empty in that case.
                        items.clear();
                        if (response.body() != null && response.body().getData() != null) {
                            items.addAll(response.body().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<CategoryModel> call, Throwable t) {
                        // On failure the categories already shown stay in place; only the loader
                        // is hidden.
                        t.printStackTrace();
                        loaderLayout.setVisibility(View.GONE);
                    }
                });
    }
}

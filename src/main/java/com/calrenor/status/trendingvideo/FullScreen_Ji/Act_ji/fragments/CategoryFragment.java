/*
 * Shows a two-column grid of video categories and a horizontal strip of languages, both fetched
 * through VideoService. onCreateView inflates the layout and, 400 ms later, binds the views,
 * attaches listeners and calls loadData, which sends the category and language requests together.
 * Each callback replaces its list and hands it to setupCategoryGrid or setupLanguageList, and each
 * of these builds a fresh adapter. When a request fails or its reply has nothing to show, the
 * category path swaps the grid for an error layout and the language path hides the strip.
 * Pull-to-refresh and the retry button both run loadData again.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindS1Act;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;

import shared.status.video.app.core.adapter.CategoryAdapter;
import shared.status.video.app.core.adapter.LanguageAdapter;
import app.network.api.ApiClient;
import app.network.api.ItemClickListener;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    /**
     * The category callback reassigns this field to the parsed list, so setupCategoryGrid builds a
     * new adapter after each load instead of reusing the old one.
     */
    private List<Category> categories;
    private List<Language> languages;
    private CategoryAdapter categoryAdapter;
    RecyclerView languageRecycler;
    LanguageAdapter languageAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private Button retryButton;
    private RecyclerView categoryRecycler;
    private View rootView;

    public CategoryFragment() {
        this.categories = new ArrayList();
        this.languages = new ArrayList();
    }

    /**
     * Runs only from the delayed task in onCreateView, and until then every view field is null, so
     * setListeners and loadData must come after it.
     */
    private void bindViews() {
        this.languageRecycler = this.rootView.findViewById(R.id.mRecyclerViewLanguage);
        this.retryButton = this.rootView.findViewById(R.id.btn_try_again);
        this.swipeRefresh = this.rootView.findViewById(R.id.mSwipeRefreshCateFragment);
        this.errorLayout = this.rootView.findViewById(R.id.lin_page_error);
        this.categoryRecycler = this.rootView.findViewById(R.id.mRecyclerViewCateFragment);
    }

    /**
     * Both triggers do the same thing: they pass null to AppUtils under the category and language
     * keys, then reload.
     */
    private void setListeners() {
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                AppUtils.saveCategories(CategoryFragment.this.activity, null, "CategoryCategory");
                AppUtils.saveLanguages(CategoryFragment.this.activity, null, "CategoryLanguage");
                CategoryFragment.this.loadData();
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.saveCategories(CategoryFragment.this.activity, null, "CategoryCategory");
                AppUtils.saveLanguages(CategoryFragment.this.activity, null, "CategoryLanguage");
                CategoryFragment.this.loadData();
            }
        });
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    /**
     * Shows the spinner, empties both lists, notifies any existing adapters, then enqueues both
     * requests. Retrofit runs the callbacks on the main thread, in whatever order the replies
     * arrive.
     */
    public void loadData() {
        this.swipeRefresh.setRefreshing(true);
        this.categories.clear();
        // The grid's adapter holds this list, so it is told at once that it was emptied.
        if (this.categoryAdapter != null) {
            this.categoryAdapter.notifyDataSetChanged();
        }
        ApiClient.getRetrofit().create(VideoService.class).getAllCategories().enqueue(new Callback<JsonObject>() {
            // A network failure hides the grid and shows the error layout, whose button retries.
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CategoryFragment.this.categoryRecycler.setVisibility(View.GONE);
                CategoryFragment.this.errorLayout.setVisibility(View.VISIBLE);
                CategoryFragment.this.swipeRefresh.setRefreshing(false);
            }

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful parse changes the category list. Any reply without categories
                // to show ends with the error layout.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    CategoryFragment.this.categories.clear();
                    // The parsed list replaces the field, and setupCategoryGrid then rewrites it
                    // in place with placeholders.
                    CategoryFragment.this.categories = ResponseParser.parseCategories(response.body().getAsJsonObject());
                    if (CategoryFragment.this.categories.size() != 0) {
                        CategoryFragment.this.setupCategoryGrid();
                        return;
                    }
                }
                CategoryFragment.this.categoryRecycler.setVisibility(View.GONE);
                CategoryFragment.this.errorLayout.setVisibility(View.VISIBLE);
                CategoryFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
        this.languages.clear();
        if (this.languageAdapter != null) {
            this.languageAdapter.notifyDataSetChanged();
        }
        ApiClient.getRetrofit().create(VideoService.class).getAllLanguages().enqueue(new Callback<JsonObject>() {
            // A failed language request hides only the strip, and the grid keeps whatever the
            // category request shows.
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CategoryFragment.this.languageRecycler.setVisibility(View.GONE);
                CategoryFragment.this.swipeRefresh.setRefreshing(false);
            }

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    // Unlike the category path, an empty or unsuccessful language reply only hides
                    // the strip and never shows the error layout.
                    CategoryFragment.this.languages = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                    if (CategoryFragment.this.languages.size() != 0) {
                        CategoryFragment.this.languageRecycler.setVisibility(View.VISIBLE);
                        CategoryFragment.this.setupLanguageList();
                        return;
                    }
                    CategoryFragment.this.languageRecycler.setVisibility(View.GONE);
                    return;
                }
                CategoryFragment.this.languageRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Needs at least two categories. With exactly one, loadData accepts the reply but this branch
     * still hides the grid and shows the error layout.
     */
    public void setupCategoryGrid() {
        if (this.categories.size() > 1) {
            // Insert a placeholder entry at index 2 and then after every further 6 categories
            List<Category> withPlaceholders = new ArrayList();
            // With 9 categories (indices 0 to 8), placeholders go before indices 2 and 8, giving
            // 11 entries: c0, c1, P, c2 to c7, P, c8. With 2 categories, index 2 is never reached,
            // so none is added.
            int nextPlaceholder = 2;
            int i = 0;
            while (i < this.categories.size()) {
                if (nextPlaceholder == i) {
                    // The placeholder is a bare Category whose only set field is a fixed title
                    // string.
                    Category category = new Category();
                    category.setTitle("com.facebook.katana");
                    nextPlaceholder += 6;
                    withPlaceholders.add(category);
                    withPlaceholders.add(this.categories.get(i));
                } else {
                    withPlaceholders.add(this.categories.get(i));
                }
                i++;
            }
            // Copies into the same list object, so the field and the adapter built next share the
            // padded list and adapter positions match it.
            this.categories.clear();
            this.categories.addAll(withPlaceholders);
            this.categoryAdapter = new CategoryAdapter(this.categories, this.activity);
            // The span lookup reads categoryAdapter whenever the grid lays out, so the field is
            // set before the layout manager is attached.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // View type 1 takes the full row
                public int getSpanSize(int position) {
                    return CategoryFragment.this.categoryAdapter.getItemViewType(position) == 1 ? 2 : 1;
                }
            });
            this.categoryRecycler.setLayoutManager(gridLayoutManager);
            this.categoryRecycler.setAdapter(this.categoryAdapter);
            this.categoryRecycler.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.categoryRecycler.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
        }
        // Both branches stop the spinner. The language path stops it on its own, so whichever
        // reply ends first may clear it.
        this.swipeRefresh.setRefreshing(false);
    }

    public void setupLanguageList() {
        // Needs at least two languages, so a single entry hides the strip just as an empty list
        // does.
        if (this.languages.size() > 1) {
            this.languageAdapter = new LanguageAdapter(this.activity, this.languages, new ItemClickListener() {
                // Reads the tapped entry from the current languages list, then opens FindS1Act
                // with its id and language as the "id" and "title" extras, using custom enter and
                // exit animations.
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CategoryFragment.this.getContext(), FindS1Act.class);
                    intent.putExtra("id", CategoryFragment.this.languages.get(position).getId());
                    intent.putExtra("title", CategoryFragment.this.languages.get(position).getLanguage());
                    CategoryFragment.this.startActivity(intent);
                    CategoryFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });
            this.languageRecycler.setVisibility(View.VISIBLE);
            this.languageRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            this.languageRecycler.setItemAnimator(new DefaultItemAnimator());
            this.languageRecycler.setAdapter(this.languageAdapter);
            this.swipeRefresh.setRefreshing(false);
            return;
        }
        this.languageRecycler.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * onCreateView calls getArguments and reads "orientation" from it, so instances should come
     * from this factory, which always sets the bundle.
     */
    public static CategoryFragment newInstance(String orientation) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_cate_app, container, false);
        getArguments().getString("orientation");
        // Binding, listener setup and the first load wait 400 ms on the main thread, and the
        // returned view shows no data until then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CategoryFragment.this.bindViews();
                CategoryFragment.this.setListeners();
                CategoryFragment.this.loadData();
            }
        }, 400);
        return this.rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns false, so this fragment consumes no menu selections.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}

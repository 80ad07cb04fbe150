/*
 * Reads the category from the Intent, shows a two-column grid, and fetches pages of videos through
 * Retrofit. Each page is appended to one list, which the inner adapter binds. Binding drives the
 * paging: when the adapter binds the last item, no request is running and more data may exist, it
 * raises page and calls loadVideos. The response callback sets noMoreData from the page size.
 * showPage then hides the loader, refreshes the grid, and shows a message when nothing has loaded.
 * A tap passes the video and its category to ActivityVideoDetail through ActivityLauncher.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_detail.ActivityVideoDetail;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.VideoListModel;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.BaseActivity;
import app.net.api.ApiService;
import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of one category (extras CategoryId and CategoryName), newest first, two to a row and
 * 15 to a page; showing the last row loads the next page. A tap opens the video in
 * ActivityVideoDetail.
 */
public class ActivityVideoList extends BaseActivity {

    RecyclerView videoRecycler;
    LinearLayout loaderLayout;
    MyTextView messageText;
    /**
     * Created with the field, but it reads the videos list, so it always shows what that list
     * holds.
     */
    VideoAdapter adapter = new VideoAdapter();
    ArrayList<ModelVideo> videos = new ArrayList<>();
    int categoryId;
    String categoryName;
    /**
     * Starts at 1 and goes up by one just before each request for the next page.
     */
    int page = 1;
    /**
     * Set from each response; once it is true, binding the last row stops asking for more.
     */
    boolean noMoreData = false;
    /**
     * True from the start of a request until showPage runs, so binding the last row again during a
     * load does not send a second request.
     */
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        new AdBannerLoader(this, findViewById(R.id.ad_view));
        loaderLayout = findViewById(R.id.loader_layout);
        messageText = findViewById(R.id.txtMessage);
        videoRecycler = findViewById(R.id.rcvListVideos);
        // 0 when the extra is missing.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        videoRecycler.setAdapter(adapter);
        loadVideos();
    }

    public void loadVideos() {
        // With no network, no request is made and loading stays false, so a later bind of the last
        // row can try again.
        if (!isNetworkAvailable()) {
            showNoInternetDialog();
            return;
        }
        loading = true;
        loaderLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        // Asks for this category's current page with the sort set to "latest"; the other arguments
        // are fixed values.
        ApiClient.getRetrofit().create(ApiService.class)
                .getVideos("E)[i;p9&PMpx", "com.example.app", categoryId, page, "", "latest", "")
                .enqueue(new Callback<VideoListModel>() {
                    @Override
                    public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                        // A missing body and a body with no data both count as null here. Example:
                        // a page of 15 keeps noMoreData false, so the next bind of the last row
                        // loads page 2; a page of 9 sets it true and paging ends.
                        List<ModelVideo> data = response.body() == null ? null : response.body().getData();
                        // A page shorter than 15 is the last one.
                        noMoreData = data == null || data.size() < 15;
                        if (data != null) {
                            videos.addAll(data);
                        }
                        showPage();
                    }

                    @Override
                    public void onFailure(Call<VideoListModel> call, Throwable t) {
                        t.printStackTrace();
                        // The loader is hidden and the grid redrawn even on failure; noMoreData
                        // keeps its last value.
                        showPage();
                        showToast("Could not load the videos");
                    }
                });
    }

    private void showPage() {
        loading = false;
        loaderLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // The message appears only when nothing has loaded at all; a failure after earlier pages
        // keeps the grid and only shows a toast.
        if (videos.isEmpty()) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Videos Found !!");
        }
    }

    public void openVideo(ModelVideo video) {
        Intent intent = new Intent(this, ActivityVideoDetail.class);
        // The whole ModelVideo is passed as an extra, so it must stay Serializable or Parcelable.
        intent.putExtra("VideoListData", video);
        intent.putExtra("CategoryId", categoryId);
        intent.putExtra("ItemId", video.getId());
        intent.putExtra("CategoryName", categoryName);
        new ActivityLauncher(this, intent);
    }

    @Override
    public void onBackPressed() {
        // Runs before super, which finishes the screen.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        class VideoHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            TextView title, views;

            VideoHolder(View view) {
                super(view);
                thumb = view.findViewById(R.id.imgThumbVideo);
                title = view.findViewById(R.id.txtVideoTitle);
                views = view.findViewById(R.id.txtDownloadCount);
                // The row layout is shared, so the holder hides its DP thumbnail holder, which
                // this list never fills.
                view.findViewById(R.id.layoutVideoThumbImgHolderDp).setVisibility(View.GONE);
            }
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_relatedvideo, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            final ModelVideo video = videos.get(position);
            Glide.with(ActivityVideoList.this).load(video.getThumb()).into(holder.thumb);
            holder.title.setText(video.getName());
            // Example: a view counter of 120 shows "120 " followed by the views string.
            holder.views.setText(video.getViewCounter() + " " + getString(R.string.views));
            holder.itemView.setOnClickListener(v -> openVideo(video));
            // Binding the last row is what triggers paging; loading and noMoreData keep it to one
            // request at a time and stop it after a short page.
            if (position == videos.size() - 1 && !noMoreData && !loading) {
                // Raised before the call, so loadVideos asks for the next page number.
                page += 1;
                loadVideos();
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}

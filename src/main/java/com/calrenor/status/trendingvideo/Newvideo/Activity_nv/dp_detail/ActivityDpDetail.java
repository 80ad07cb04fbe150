/*
 * Shows one DP item received through the intent, with its image, name, view count, favorite mark
 * and download state, and a two-column grid of related items fetched through DpDetailLoader. The
 * share and download buttons all go through startDownload with a type code, which passes the
 * storage permission and the NetworkUtils.canShareTo check before handing the item to the shared
 * DpDownloadManager. Progress is followed by attaching a listener to the running DownloadTask for
 * the current item's id. Picking a related item swaps dpItem in place, rebinds and reloads within
 * this same screen, so bindData must run before loadDetail to set dpId and categoryId.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.ActionListener;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DpDownloadManager;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadTask;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_detail.DpDetailModel;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.BaseActivity;
import app.home.adapter.RelatedVideoAdapter;

import java.io.File;
import java.util.ArrayList;

public class ActivityDpDetail extends BaseActivity implements DpDetailListener,
        View.OnClickListener {


    /**
     * The item currently shown, replaced when a related item is picked; every lookup in downloads
     * and favorites is keyed by String.valueOf of its id.
     */
    public DpItem dpItem;
    /**
     * One list object behind the adapter for the screen's whole life: cleared before each reload
     * and filled again by onDetailLoaded.
     */
    ArrayList<DpItem> relatedList = new ArrayList<>();
    Toolbar toolbar;
    MyTextView tvViewCount;
    RecyclerView relatedRecycler;
    ImageView ivDpImage;
    ImageView ivDownload, ivFav , ivShare,ivCancelDownload , ivWhatsapp , ivFb , ivInsta;
    MyTextView tvName;
    LinearLayout loaderLayout;
    MyTextView txtMessage;
    LinearLayout adView;
    /**
     * dpId and categoryId are set in bindData and read by loadDetail when the request is sent.
     */
    int dpId;
    int categoryId;
    FrameLayout layoutProgress;
    private FavoriteDb favoriteStore;
    RelatedVideoAdapter adapter;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    CircularProgressBar progressBar;

    /**
     * Set by the share and download buttons and cleared by a delayed task, so repeated taps within
     * the delay start only one action; the favorite and cancel buttons do not use it.
     */
    public boolean isClickLocked = false;

    /**
     * Steps run in order: storage permission, then the NetworkUtils.canShareTo check, then a check
     * for a download already running for this id. If the file is already on disk it is shared
     * right away; otherwise a download starts and the progress overlay is shown from 0.
     */
    private void startDownload(int downloadType) {

        // When this is false a dialog or the system request is showing; the permission result
        // calls startDownload again with the same type.
        if (checkStoragePermission(ActivityDpDetail.this, downloadType)) {

            if (NetworkUtils.canShareTo(ActivityDpDetail.this, downloadType)) {
                // Blocks a second download of the same id only; downloads of other items may still
                // be running.
                if (DpDownloadManager.isDownloading(String.valueOf(dpItem.getId()))) {
                    showToast("Please wait until Dp download");
                } else {

                    File file = NetworkUtils.getFile(dpItem);

                    // A null path or missing file means nothing is on disk yet, so it is fetched
                    // first; the overlay is shown here at once at 0 percent.
                    if (file == null || !file.exists()) {
                        NetworkUtils.showDownloadNotice(ActivityDpDetail.this);
                        DpDownloadManager.download(dpItem, downloadType, favoriteStore);
                        layoutProgress.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                    } else {
                        NetworkUtils.openFile(ActivityDpDetail.this, downloadType, dpItem);
                    }


                }

            }

        }

    }

    /**
     * The delayed task runs on the looper of the calling thread, here the main thread via onClick;
     * a tap at 0 ms with a 2000 ms delay blocks further taps until about 2000 ms.
     */
    private void releaseClickLockAfter(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickLocked = false;
            }
        }, delayMillis);
    }


    @Override
    public void onDetailLoaded(DpDetailModel model) {
        loaderLayout.setVisibility(View.GONE);
        // The body is null for an error reply; the grid then shows its empty message.
        if (model != null) relatedList.addAll(model.getData().getRelated());
        showRelated();

    }

    @Override
    public void onBackPressed() {
        // The launcher is handed the screen before super runs the default back handling, which
        // finishes the activity.
        new ActivityLauncher(ActivityDpDetail.this).showOnBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Type codes passed on: 0 for the download button, 1 WhatsApp, 2 Instagram, 3
            // Facebook, 6 share; download is locked for 500 ms, the others for 2000 ms.
            case R.id.dp_detail_iv_download:

                if (!isClickLocked) {

                    isClickLocked = true;
                    startDownload(0);
                    releaseClickLockAfter(500);
                }




                return;
            case R.id.dp_detail_iv_whatsapp:

                if (!isClickLocked) {

                    isClickLocked = true;
                    startDownload(1);
                    releaseClickLockAfter(2000);
                }
                return;
            case R.id.status_detail_iv_insta:

                if (!isClickLocked) {
                    isClickLocked = true;
                    startDownload(2);
                    releaseClickLockAfter(2000);
                }
                return;

            case R.id.status_detail_iv_fb:

                if (!isClickLocked) {
                    isClickLocked = true;
                    startDownload(3);
                    releaseClickLockAfter(2000);
                }
                return;

            case R.id.dp_detail_iv_fav:

                // Toggles this id's row in the Favorite_DP table keyed by dp_id; with no click
                // lock, each tap flips the state and icon once.
                if(favoriteStore.exists(String.valueOf(dpItem.getId()),"Favorite_DP","dp_id")){

                    favoriteStore.delete(String.valueOf(dpItem.getId()),"Favorite_DP","dp_id");
                    showToast("Removed From Favorite !!");
                    ivFav.setImageResource(R.drawable.ic_fav_blank);


                }else{

                    favoriteStore.addFavorite(dpItem);
                    ivFav.setImageResource(R.drawable.ic_fav_fill);
                    showToast("Added To Favorite !!");


                }

                return;
            case R.id.dp_detail_iv_share:


                if (!isClickLocked) {

                    isClickLocked = true;
                    startDownload(6);
                    releaseClickLockAfter(2000);
                }

                return;

            case R.id.imgCancelDownload:
                // Acts only while a download of this id is running; a tap after it has ended does
                // nothing.
                if(DpDownloadManager.isDownloading(String.valueOf(dpItem.getId()))){

                    DpDownloadManager.cancelDownload(String.valueOf(dpItem.getId()));
                    layoutProgress.setVisibility(View.GONE);
                    progressBar.setProgress(0);

                    // The partly written file is removed so that a later startDownload does not
                    // find it on disk and open it as if complete.
                    File file = NetworkUtils.getFile(dpItem);
                    if(file != null && file.exists()){
                        file.delete();
                    }
                    // Rebinding re-reads the file state, so with the file deleted the download
                    // icon returns to the plain one.
                    bindData();
                }


                return;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_detail);
        toolbar = findViewById(R.id.toolbar);
        adView = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adView);
        relatedRecycler = findViewById(R.id.related_data);
        ivDownload  =  findViewById(R.id.dp_detail_iv_download);
        ivDpImage = findViewById(R.id.iv_dp_detail);
        layoutProgress  =  findViewById(R.id.layoutProgress);
        ivFav  =  findViewById(R.id.dp_detail_iv_fav);
        ivShare  =  findViewById(R.id.dp_detail_iv_share);
        ivWhatsapp  =  findViewById(R.id.dp_detail_iv_whatsapp);
        tvName  =  findViewById(R.id.dp_detail_tv_name);
        tvViewCount  =  findViewById(R.id.dp_detail_tv_viewcount);
        ivCancelDownload  = findViewById(R.id.imgCancelDownload);
        progressBar = findViewById(R.id.progressBarDownload);
        loaderLayout = findViewById(R.id.loader_layout);
        ivFb = findViewById(R.id.status_detail_iv_fb);
        ivInsta = findViewById(R.id.status_detail_iv_insta);
        txtMessage = findViewById(R.id.txtMessage);
        ivCancelDownload.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivInsta.setOnClickListener(this);

        // The grid gets its layout manager before showRelated sets an adapter, and both setups run
        // before bindData, which may finish the screen when the extra is missing.
        setupRecycler();
        setupToolbar();

        // A missing extra gives null, which bindData handles by showing a toast and finishing the
        // screen.
        dpItem = (DpItem) getIntent().getSerializableExtra("DpListData");
        bindData();
        loadDetail();


    }

    @Override
    public void onDestroy() {
        // The shared download manager and its running downloads keep no listener of a closed
        // screen.
        DpDownloadManager.setDownloadListener(null);
        for (DownloadTask task : DpDownloadManager.getDownloads().values()) task.setActionListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar takes the same path as the back key, including the
        // launcher call.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int downloadType, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(downloadType, permissions, grantResults);
        // The request code is the downloadType passed by checkStoragePermission, so a grant
        // restarts the same action; the permission is read again instead of grantResults.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload(downloadType);
        }
    }
    public void loadDetail() {


        // The loader stays visible until onDetailLoaded hides it; without network only the
        // no-internet dialog is shown.
        loaderLayout.setVisibility(View.VISIBLE);

        if (isNetworkAvailable()) {

            // The reply comes back to this activity through onDetailLoaded.
            DpDetailLoader.getInstance().load(this, categoryId, dpId);

        } else
            showNoInternetDialog();


    }


    public void bindData() {

        favoriteStore = new FavoriteDb(this);
        // A null item ends the screen before any view or id is read.
        if (dpItem == null) {

            showToast("Something wrong happen !! please try again later !");
            finish();
            return;
        }

        // The category always comes from the launching intent, also for a related item picked
        // later; only dpId follows the item.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        dpId = dpItem.getId();
        Glide.with(getApplicationContext()).load(dpItem.getImage())

                .into(ivDpImage);

        tvName.setText(dpItem.getName() + "");
        tvViewCount.setText(dpItem.getViewCounter() + " Views");


        // When a download starts or ends, the progress listener is attached again for the current
        // dpItem.
        DpDownloadManager.setDownloadListener(new DpDownloadManager.DownloadListener() {
            @Override
            public void onDownloadChanged(DpItem dp) {

                observeDownloadProgress();
            }
        });


        File file = NetworkUtils.getFile(dpItem);
        if(file != null && file.exists()){
            Log.d("tag","on finish called 1 ");
            // The complete icon needs both the file on disk and a row for this id in
            // Favorite_DP_Download; the file alone shows the plain icon.
            if(favoriteStore.exists(String.valueOf(dpItem.getId()),"Favorite_DP_Download","dp_id")){
                ivDownload.setImageResource(R.mipmap.ic_download_complete);
            }else{
                ivDownload.setImageResource(R.mipmap.ic_download);

            }
        }else{
            Log.d("tag","on finish called 2 ");
           ivDownload.setImageResource(R.mipmap.ic_download);

        }

        if(favoriteStore.exists(String.valueOf(dpItem.getId()),"Favorite_DP","dp_id")){
            ivFav.setImageResource(R.drawable.ic_fav_fill);

        }else{
            ivFav.setImageResource(R.drawable.ic_fav_blank);

        }
        // Called once at bind time so a download of this item that is already running shows its
        // overlay straight away.
        observeDownloadProgress();

    }

    /**
     * Shows the overlay and follows the progress only while DpDownloadManager has an entry for
     * this id; otherwise hides the overlay.
     */
    public void observeDownloadProgress(){
        // With downloads for ids "5" and "9" running and dpItem id 9, the overlay shows and the
        // task for "9" gets this listener; with id 7 the overlay is hidden.
        if (DpDownloadManager.getDownloads() != null && DpDownloadManager.getDownloads().size() > 0 && DpDownloadManager.getDownloads().containsKey(String.valueOf(dpItem.getId()))) {
            layoutProgress.setVisibility(View.VISIBLE);

            // Attached again on each bind and each manager change, so the task reports to this
            // screen's progress widgets.
            DpDownloadManager.getDownload(String.valueOf(dpItem.getId())).setActionListener(new ActionListener() {
                @Override
                public void onProgress(int percent) {

                    // Progress is ignored once the overlay is hidden, as after a cancel, so a late
                    // callback does not move the bar.
                    if (layoutProgress.getVisibility() == View.VISIBLE) {

                        progressBar.setProgress(percent);
                    }
                }

                @Override
                public void onDownloadEnded() {

                    Log.d("tag", "on finish called" + layoutProgress.getVisibility());
                    layoutProgress.setVisibility(View.GONE);
                    // Unlike bindData, the end state checks only the file on disk, not the
                    // Favorite_DP_Download row.
                    File file = NetworkUtils.getFile(dpItem);
                    if(file != null && file.exists()){
                        Log.d("tag","on finish called 1 ");
                        ivDownload.setImageResource(R.mipmap.ic_download_complete);
                    }else{
                        Log.d("tag","on finish called 2 ");
                        ivDownload.setImageResource(R.mipmap.ic_download);

                    }
                }
            });

        } else {
            // An item opened from the grid does not show another item's download.
            layoutProgress.setVisibility(View.GONE);
        }
    }

    public void setupToolbar() {

        setSupportActionBar(toolbar);
        // The title is left empty; the item name is shown in tvName instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    public void showRelated() {


        // The adapter is created once around relatedList; later calls only notify it that the data
        // changed.
        if (adapter == null) {

            adapter = new RelatedVideoAdapter(relatedList, this, 1);
            relatedRecycler.setAdapter(adapter);


        } else adapter.notifyDataSetChanged();

        // An empty list, from an error reply or an item with no related entries, shows the message
        // over the empty grid.
        if (relatedList.size() <= 0) {

            loaderLayout.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText("No Related Dp Found !!");


        } else
            txtMessage.setVisibility(View.GONE);


        adapter.setClickListener(new RelatedVideoAdapter.RelatedClickListener() {


            @Override
            public void onItemClick(int position) {
                Log.d("tag", "click :: layout :: ");

                // The new item is bound first, then the old list is cleared and shown empty, then
                // the new detail request fills it again.
                dpId = relatedList.get(position).getId();
                dpItem = relatedList.get(position);
                bindData();
                relatedList.clear();
                adapter.notifyDataSetChanged();
                loadDetail();


            }
        });


    }

    public void setupRecycler() {
        // Two columns; fixed size lets the grid skip measuring itself again when its items change.
        relatedRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setDrawingCacheEnabled(true);
        relatedRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        relatedRecycler.setItemAnimator(itemAnimator);

    }

    private boolean checkStoragePermission(final Activity activity, final int downloadType) {
        // Below Android 6.0 the storage permission is granted at install time, so there is no
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadType);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else if (prefs.loadBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Asked before and no rationale shown: the user has to grant it in the app settings
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    showToast("Go to Permissions to Grant Storage");



                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            // On the first request the prefs flag is still unset, so the system dialog is shown
            // directly.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadType);
        }
        // Set on every path that gets here, so a later denial without rationale leads to the
        // settings dialog instead of a new request.
        prefs.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // False means the action does not run now; it runs from onRequestPermissionsResult if the
        // permission is granted.
        return false;
    }



}

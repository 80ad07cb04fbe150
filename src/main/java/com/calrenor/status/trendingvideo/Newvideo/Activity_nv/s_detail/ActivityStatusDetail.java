/*
 * Shows one status's text and view count, lets the user share, copy or favorite it, and lists
 * related statuses fetched from the server. onCreate binds the views, reads the status from the
 * intent extras, fills the detail views and then asks StatusDetailFetcher for the detail by
 * statusId. The reply returns through onStatusDetailLoaded, which fills relatedList and builds or
 * refreshes the adapter. Tapping a related item makes it the current status, clears the list and
 * fetches again, so the screen runs through that same path once more. The favorite button and the
 * adapter's actions both read and write FavoriteDb, keyed by the status id as a string.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.s_detail;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.BaseActivity;
import app.home.adapter.StatusAdapter;
import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.MyTextView;
import com.calrenor.status.trendingvideo.Newvideo.model.status_detail.StatusDetailModel;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;
import com.calrenor.status.trendingvideo.R;

import java.util.ArrayList;

/**
 * Serves as the callback for StatusDetailFetcher and as the adapter's listener for favorite and
 * download actions on related items.
 */
public class ActivityStatusDetail extends BaseActivity implements StatusDetailCallback, StatusAdapter.OnStatusActionListener {


    String categoryName;
    /**
     * The status on screen: set from the StatusListData extra and replaced when a related item is
     * tapped; bindStatus does nothing while it is null.
     */
    public Statusitem currentStatus;
    ImageView shareButton,copyButton,favButton;
    ImageView whatsappButton,facebookButton,instagramButton;
    LinearLayout loaderLayout;
    LinearLayout adContainer;

    StatusAdapter relatedAdapter;
    RecyclerView relatedRecycler;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    MyTextView descriptionView,downloadCountView,messageView;

    /**
     * Filled only by onStatusDetailLoaded and cleared when a related item is tapped; the related
     * adapter is built from this list.
     */
    ArrayList<Statusitem> relatedList = new ArrayList<>();

    /**
     * statusId is what loadDetail sends; bindStatus copies it from currentStatus, so it stays 0
     * when no status came with the intent.
     */
    int categoryId,statusId;

    Toolbar toolbar;
    private FavoriteDb favoriteHelper;

    @Override
    public void onBackPressed() {
        (new ActivityLauncher(this)).showOnBack();
        // The launcher call runs before the default back handling, which finishes the activity.
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);

        loaderLayout=findViewById(R.id.loader_layout);
        toolbar=findViewById(R.id.toolbar);
        adContainer=findViewById(R.id.ad_view);

        // The loader is created for adContainer and not stored in a field.
        new AdBannerLoader(this,adContainer);

        relatedRecycler=findViewById(R.id.related_data);
        shareButton=findViewById(R.id.status_detail_iv_share);
        copyButton=findViewById(R.id.status_detail_iv_copy);
        descriptionView=findViewById(R.id.txt_data_detail);
        downloadCountView=findViewById(R.id.txtDownloadCount);
         favButton=findViewById(R.id.status_detail_iv_fav);

        whatsappButton=findViewById(R.id.status_detail_iv_whatsapp);
        facebookButton=findViewById(R.id.status_detail_iv_fb);
        instagramButton=findViewById(R.id.status_detail_iv_insta);
        messageView=findViewById(R.id.txtMessage);
        favoriteHelper = new FavoriteDb(this);





        // Order matters: the recycler needs a layout manager before any reply sets an adapter,
        // readIntentExtras fills currentStatus before bindStatus reads it, and bindStatus sets
        // statusId before loadDetail sends it.
        setupRecyclerView();
        readIntentExtras();
        bindStatus();
        loadDetail();


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the description, a blank line, then the store link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, descriptionView.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.calrenor.status.trendingvideo");
                startActivity(Intent.createChooser(sharingIntent, "Share to...!"));
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Status", descriptionView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The send intent is restricted to one package, so startActivity throws
                // ActivityNotFoundException when that app is absent, and this becomes a toast;
                // nothing is built unless canShareTo allows target 1.
                if (NetworkUtils.canShareTo(ActivityStatusDetail.this, 1)) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, descriptionView.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.calrenor.status.trendingvideo");
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast("Install WhatsApp first");
                    }
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target 3 goes through NetworkUtils.shareText with a fixed subject and the bare
                // description; unlike the other share paths, no store link is appended here.
                if (NetworkUtils.canShareTo(ActivityStatusDetail.this, 3)) {
                    Log.d("xxxxxxx", "share data:" + descriptionView.getText().toString());
                    NetworkUtils.shareText(ActivityStatusDetail.this, "Download Videos for WhatsApp status", descriptionView.getText().toString());
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.canShareTo(ActivityStatusDetail.this, 2)) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "Download Videos for WhatsApp status");
                    sendIntent.putExtra("android.intent.extra.TEXT", descriptionView.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.calrenor.status.trendingvideo");
                    // setFlags replaces every flag already on the intent, so the read-grant flag
                    // has to be added after it, not before.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast("Install Instagram first");
                    }
                }
            }
        });


        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Toggles the favorite: the Favorite_Status row is looked up by status_id; if
                    // present it is deleted and the icon blanked, otherwise the whole status is
                    // stored and the icon filled, so the icon matches the table after each tap.
                    if (favoriteHelper.exists(String.valueOf(currentStatus.getId()),"Favorite_Status","status_id")){
                        favoriteHelper.delete(String.valueOf(currentStatus.getId()),"Favorite_Status","status_id");
                        showToast("Removed From Favorite !!");
                        favButton.setImageResource(R.drawable.ic_fav_blank);
                    }  else {
                        favoriteHelper.addFavorite(currentStatus);
                        favButton.setImageResource(R.drawable.ic_fav_fill);
                        showToast("Added To Favorite !!");
                    }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow goes through onBackPressed, so it takes the same launcher path; the
        // call still falls through to super.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

   public void loadDetail(){
        // The loader is shown before the network check; on the no-network branch it stays visible,
        // since in this class only onStatusDetailLoaded hides it.
        loaderLayout.setVisibility(View.VISIBLE);
           if(isNetworkAvailable()){
               StatusDetailFetcher.getInstance().loadStatusDetail(this, categoryId,statusId);
           }else{
               showNoInternetDialog();
           }
    }

    public void bindStatus(){
        if(currentStatus!=null){
            descriptionView.setText(currentStatus.getText());
            // Example: a download counter of 120 is shown as "120 Views".
            downloadCountView.setText(currentStatus.getDownloadCounter()+" Views");
            statusId=currentStatus.getId();
            // The icon is taken from the table, not from the status object, so a status already
            // saved from another screen shows as filled.
            if (favoriteHelper.exists(String.valueOf(currentStatus.getId()),"Favorite_Status","status_id")){
                favButton.setImageResource(R.drawable.ic_fav_fill);
            }  else {
                favButton.setImageResource(R.drawable.ic_fav_blank);
            }
        }


    }


    /**
     * Besides reading the extras it installs the toolbar as the action bar, so it must run after
     * toolbar is found; CategoryId falls back to 0 and StatusListData may be absent, leaving
     * currentStatus null.
     */
    public void readIntentExtras() {
        categoryName = getIntent().getStringExtra("CategoryName");
        categoryId = getIntent().getIntExtra("CategoryId",0);
        currentStatus =(Statusitem) getIntent().getSerializableExtra("StatusListData");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupRelatedList() {
        // The first reply creates the adapter; later replies only notify it of the changed list.
        if (relatedAdapter == null) {
            relatedAdapter = new StatusAdapter(relatedList, this,favoriteHelper,this);
            relatedRecycler.setAdapter(relatedAdapter);
        } else {
            relatedAdapter.notifyDataSetChanged();
        }

        // An empty list, whether from an error reply or from no related items, shows the message
        // instead.
        if(relatedList.size() > 0){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("No Related Status Found !!");
        }



        // A new click listener is set on every call, replacing the one from the previous reply.
        relatedAdapter.setOnStatusClickListener(new StatusAdapter.OnStatusClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped item is taken before the list is cleared; its views are rebound and a
                // new fetch begins, whose reply refills the list from empty.
                currentStatus=relatedList.get(position);
                descriptionView.setText(currentStatus.getText());
                downloadCountView.setText(currentStatus.getDownloadCounter()+" Views");
                categoryId = currentStatus.getId();
                bindStatus();
                relatedList.clear();
                relatedAdapter.notifyDataSetChanged();
                loadDetail();
            }
        });

    }


    public void setupRecyclerView() {

        // Vertical and not reversed, so related items run top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityStatusDetail.this, LinearLayoutManager.VERTICAL, false);
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setDrawingCacheEnabled(true);
        relatedRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        relatedRecycler.setItemAnimator(itemAnimator);
        relatedRecycler.setLayoutManager(layoutManager);
    }






    @Override
    public void onStatusAction(Statusitem status, String action) {
        // ADD and REMOVE work on Favorite_Status, ADD-D and REMOVE-D on Favorite_Status_Download,
        // each keyed by the status id; any other action string is ignored, and action must not be
        // null because equals is called on it.
        if (action.equals("ADD")) {
            favoriteHelper.addFavorite(status);
        } else if (action.equals("REMOVE")) {
            favoriteHelper.delete(String.valueOf(status.getId()),"Favorite_Status","status_id");
        }else if (action.equals("ADD-D")) {
            favoriteHelper.addDownload(status);
        } else if (action.equals("REMOVE-D")) {
            favoriteHelper.delete(String.valueOf(status.getId()),"Favorite_Status_Download","status_id");
        }

    }

    @Override
    public void onStatusDetailLoaded(StatusDetailModel response) {
        // The loader is hidden whether the reply is null or not.
        loaderLayout.setVisibility(View.GONE);
        // Appends to the existing list. The body is null for an error reply; the list then shows
        // its empty message.
        if (response != null) relatedList.addAll(response.getData().getRelated());
        setupRelatedList();
    }
}

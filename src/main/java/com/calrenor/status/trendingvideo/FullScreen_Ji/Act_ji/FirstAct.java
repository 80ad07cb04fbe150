/*
 * Runs the app's main screen. onCreate blanks cached home-feed strings, sets portrait, wires the
 * toolbar search and bottom navigation, shows a loading dialog, requests the server's version
 * record and commits a HomeTabsFragment into mFrameLayout. A successful version reply stores
 * orientation flags and media paths and may re-trigger a bottom-navigation tab. It then loads the
 * language list and shows either the one-step language tutorial or the storage-permission check.
 * The navigation listener, the version reply and UpdateReceiver each rebuild the home fragment
 * from the orientation stored in AppPrefs and from selectedIndex. Failed replies go to
 * handleConnectionState, whose offline dialog blocks the screen until the network is back and then
 * restarts the activity.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.gson.JsonObject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.HomeTabsFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.MoreOptionsFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.AppVersion;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.R;

import shared.status.video.app.core.adapter.LanguageAdapter;
import app.network.api.ApiClient;
import app.network.api.ResponseParser;
import app.network.api.VideoService;
import app.ads.ActivityLauncher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FirstAct extends AppCompatActivity implements LanguageAdapter.LanguageListener {

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int RC_PERMISSION = 123;
    /**
     * Replaced by a new receiver in each onResume and unregistered in onPause, so registrations
     * and unregistrations pair up across each resume and pause.
     */
    UpdateReceiver updateReceiver;
    private MaterialSearchView searchView;
    /**
     * Latest HomeTabsFragment put into the frame. Each home rebuild reassigns it, but the More tab
     * does not, so after that tab it still points at the home fragment that was replaced.
     */
    HomeTabsFragment contentFragment;
    /**
     * Shown in onCreate and dismissed by both the success and the failure callback of the version
     * request.
     */
    ProgressDialog loadingDialog;
    TapTargetSequence tapTargetSequence;
    /**
     * Offline dialog from handleConnectionState. It is set back to null once a later check finds
     * the network and dismisses it.
     */
    private Dialog noInternetDialog;

    Toolbar toolbar;
    BottomNavigationView bottomNavigation;
    Dialog permissionDialog;

    /**
     * Set by UpdateReceiver on each broadcast; holds the Handler that posted the latest refresh.
     */
    public Handler handler;

    /**
     * Created in onCreate on the application context, before onResume first reads the language key
     * from it.
     */
    private PrefsHelper preferences;

    /**
     * Language value seen at the previous onResume. It is null until the first resume, which
     * records the value without sending a broadcast.
     */
    private String lastLanguage;

    /**
     * Tab index passed to every new HomeTabsFragment, so rebuilt fragments receive the last value
     * given to setSelectedIndex.
     */
    private int selectedIndex = 0;

    /**
     * Filled by loadLanguages: an added "All" entry comes first, then the server's languages.
     */
    private List<Language> languageList = new ArrayList<>();

    /**
     * A submitted query starts FindVAct with the text as both query and title and with SearchFrom
     * set to Search, using the app's enter and exit animations.
     */
    private void setupSearchView() {

        searchView = findViewById(R.id.search_view);

        searchView.setVisibility(View.VISIBLE);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.fun_lyrical_cursor_color_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent searchIntent = new Intent(FirstAct.this, FindVAct.class);
                searchIntent.putExtra("query", query);
                searchIntent.putExtra("title", query);
                searchIntent.putExtra("SearchFrom", "Search");
                startActivity(searchIntent);

                FirstAct.this.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                // Returning false leaves the search view to apply its default submit handling
                // after the new activity is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onLanguageSelected(Language language) {
    }

    public void onSelectionChanged(String title) {
    }

    /**
     * Each tap replaces mFrameLayout with the matching fragment. The two orientation tabs first
     * store their orientation, then build a HomeTabsFragment from it and selectedIndex.
     */
    private void setupBottomNavigation() {

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                item.setChecked(true);
                FragmentTransaction fragmentTransaction;
                switch (item.getItemId()) {
                    case R.id.action_landscape:
                        // A stored portrait becomes landscape; any other stored value is kept, and
                        // the fragment below is built from whatever is stored afterwards.
                        if (AppPrefs.getOrientation().equalsIgnoreCase("portrait"))
                            AppPrefs.setOrientation("landscape");
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        contentFragment = HomeTabsFragment.newInstance(AppPrefs.getOrientation(), selectedIndex);
                        fragmentTransaction.replace(R.id.mFrameLayout, contentFragment);
                        fragmentTransaction.commit();
                        break;
                    case R.id.action_portrait:
                        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape"))
                            AppPrefs.setOrientation("portrait");
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        contentFragment = HomeTabsFragment.newInstance(AppPrefs.getOrientation(), selectedIndex);
                        fragmentTransaction.replace(R.id.mFrameLayout, contentFragment);
                        fragmentTransaction.commit();
                        break;
                    case R.id.action_more:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        fragmentTransaction.replace(R.id.mFrameLayout, new MoreOptionsFragment());
                        fragmentTransaction.commit();
                        break;
                }

                // Returning false does not ask the view to select the item; the setChecked call
                // above marks it instead.
                return false;
            }
        });
    }

    /**
     * Commits the first home fragment, built from the portrait value onCreate has just stored. The
     * version reply arrives after this and may replace it.
     */
    private void showInitialFragment() {
        contentFragment = HomeTabsFragment.newInstance(AppPrefs.getOrientation(), selectedIndex);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mFrameLayout, contentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Stores the index for later fragment rebuilds and hands the same value back to the caller.
     */
    public int setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    /**
     * Reads connectivity from AppController and passes it to handleConnectionState.
     */
    public void checkNetwork() {
        handleConnectionState(AppController.isOnline());
    }

    @Override
    public void onBackPressed() {
        // ActivityLauncher's back action runs before the default back handling.
        new ActivityLauncher(this).showOnBack();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_first2);

        preferences = new PrefsHelper(getApplicationContext());
        // Each start blanks the cached home category and the latest and popular feed strings for
        // both orientations. UpdateReceiver blanks the same five keys before its rebuild.
        preferences.setString("homeCategory", "");
        preferences.setString("homeLatestDataLandscape", "");
        preferences.setString("homeLatestDataPortrait", "");
        // Portrait is the starting orientation; the version reply may change it.
        AppPrefs.setOrientation("portrait");
        preferences.setString("homePopularDataLandscape", "");
        preferences.setString("homePopularDataPortrait", "");

        // Both stores are called with null lists at every start, before any server reply could
        // supply data.
        AppUtils.saveCategories(this, null, "CategoryCategory");
        AppUtils.saveLanguages(this, null, "CategoryLanguage");

        toolbar = findViewById(R.id._mToolbar);
        // The toolbar has to be the action bar before onCreateOptionsMenu inflates the menu whose
        // search item the search view binds to.
        this.setSupportActionBar(toolbar);
        setupSearchView();
        setupBottomNavigation();

        loadingDialog = new ProgressDialog(FirstAct.this);
        loadingDialog.setMessage(getString(R.string.txt_loading));
        loadingDialog.show();

        // The call is asynchronous and its reply is handled after onCreate returns, so the
        // fragment committed below comes first and is built from the portrait setting.
        loadAppVersion();

        showInitialFragment();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_top, menu);

        // searchView is set in onCreate, so it already exists when the menu is built and can
        // attach to the toolbar's search item here.
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The language item opens LangSelectAct; on return, onResume compares the stored language
        // with the last one seen.
        if (id == R.id.action_language) {
            Intent intent = new Intent(FirstAct.this, LangSelectAct.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so refresh broadcasts reach this receiver while
        // the activity is resumed.
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the permission dialog comes back each time the activity returns
        // without write access. showPermissionDialog ignores the call while a dialog is already
        // up.
        checkStoragePermission();

        // Check if language is changed
        if (lastLanguage == null) {
            lastLanguage = preferences.getString("LANGUAGE_DEFAULT");
        } else if (lastLanguage != preferences.getString("LANGUAGE_DEFAULT")) {
            // When the comparison reports a change, the new value is kept and a main-screen
            // refresh broadcast is queued.
            lastLanguage = preferences.getString("LANGUAGE_DEFAULT");

            final Intent broadcastIntent = new Intent("UpDateBroadCastMain");
            broadcastIntent.putExtra("UpDateBroadCastMain", "UpDateBroadCastMain");

            // A zero-delay post sends the broadcast on a later pass of the main looper, after
            // onResume has finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    sendBroadcast(broadcastIntent);

                }
            }, 0);
        }


        // A fresh receiver for activity refresh broadcasts; the matching unregister happens in
        // onPause.
        updateReceiver = new UpdateReceiver();
        registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCastActivity"));

    }

    /**
     * Only write access is tested here; the dialog's OK button then requests read and write
     * together.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
    }

    /**
     * On a successful reply, saves the server's languages under LanguageSelectList with an "All"
     * entry of id 0 in front. For server languages A and B the saved list is All, A, B. An empty
     * server list saves an empty list, because the All entry is added inside the loop at index 0.
     */
    public void loadLanguages() {
        ApiClient.getRetrofit().create(VideoService.class).getAllLanguages().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    languageList = new ArrayList<>();
                    List<Language> languages = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                    for (int i = 0; i < languages.size(); i++) {
                        if (i == 0) {
                            Language language = new Language();
                            language.setId(0);
                            language.setLanguage(getString(R.string.txt_all));
                            languageList.add(language);
                        }
                        languageList.add(languages.get(i));
                    }
                    AppUtils.saveLanguagesByKey(FirstAct.this, languageList, "LanguageSelectList");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    public void showPermissionDialog() {
        // onResume and the version reply (or the tutorial's end) both ask; one dialog is enough.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
        // Each call builds a new dialog at 90% of the screen width, for example 972 px on a screen
        // 1080 px wide.
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.app_dialog_permission);

        double width = getResources().getDisplayMetrics().widthPixels * 0.9;
        permissionDialog.getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

        permissionDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // Declining finishes the activity instead of leaving it open without storage
                // access.
                finish();
            }
        });

        permissionDialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // The system's answer comes back through onRequestPermissionsResult with
                // RC_PERMISSION.
                ActivityCompat.requestPermissions(FirstAct.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_PERMISSION);
            }
        });

        permissionDialog.show();
    }

    /**
     * On success, stores the version, orientation flags, YouTube channel and image and video
     * paths, adjusts the orientation, loads languages, then runs the tutorial or the permission
     * check. A reply that is not a success, or a failed call, leads to the network check. The
     * loading dialog is closed in every outcome.
     */
    public void loadAppVersion() {
        ApiClient.getRetrofit().create(VideoService.class).getAppVersion().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    AppVersion appVersion = ResponseParser.parseAppVersion(response.body().getAsJsonObject());

                    AppPrefs.setAppVersion(appVersion.getVid_status_app_version());
                    AppPrefs.setLandscapeVideoEnable(appVersion.getLandscapeVideoEnable());
                    AppPrefs.setPortraitVideoEnable(appVersion.getPortraitVideoEnable());
                    AppPrefs.setYoutubeChannel(appVersion.getYoutubeChannel());
                    VideoStatusPrefs.getInstance().putString("baseUrlImage", appVersion.getImagePath());
                    VideoStatusPrefs.getInstance().putString("baseUrlVideo", appVersion.getVideoPath());

                    // Flags of 0/0 leave the orientation as onCreate set it. 0/1 gives portrait,
                    // 1/0 gives landscape plus a fragment rebuilt in landscape, and 1/1 gives
                    // portrait plus a rebuilt fragment.
                    if (!(AppPrefs.getLandscapeVideoEnable() == 0 && AppPrefs.getPortraitVideoEnable() == 0)) {
                        if (AppPrefs.getLandscapeVideoEnable() == 0 && AppPrefs.getPortraitVideoEnable() == 1) {
                            AppPrefs.setOrientation("portrait");
                        } else if (AppPrefs.getLandscapeVideoEnable() == 1 && AppPrefs.getPortraitVideoEnable() == 0) {
                            AppPrefs.setOrientation("landscape");
                            // performClick on the tab's view runs the navigation listener, which
                            // rebuilds the fragment from the landscape value just stored.
                            bottomNavigation.findViewById(R.id.action_landscape).performClick();
                        } else if (AppPrefs.getLandscapeVideoEnable() == 1 && AppPrefs.getPortraitVideoEnable() == 1) {
                            AppPrefs.setOrientation("portrait");
                            bottomNavigation.findViewById(R.id.action_portrait).performClick();
                        }
                    }

                    // In this class, languages are requested here, after a successful version
                    // reply.
                    loadLanguages();

                    // Users already marked educated go straight to the permission check. Others
                    // see the tutorial first, and its finish runs the same check.
                    if (AppPrefs.isEducatedUser()) {

                        checkStoragePermission();

                    } else {

                        showLanguageTutorial();
                    }

                } else {
                    // A reply that does not parse as a success is handled the same way as a failed
                    // call, by checking the connection.
                    checkNetwork();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss();
                checkNetwork();
            }
        });
    }

    public void showLanguageTutorial() {
        // The tutorial points at the toolbar's language item, which is only there once the options
        // menu is built; a version reply that comes sooner waits for it.
        if (toolbar.findViewById(R.id.action_language) == null) {
            // Each retry repeats the lookup on a later toolbar message until the item's view
            // exists.
            toolbar.post(this::showLanguageTutorial);
            return;
        }
        tapTargetSequence = new TapTargetSequence(this)
                .target(TapTarget.forToolbarMenuItem(toolbar, R.id.action_language, getString(R.string.txt_content_language), getString(R.string.txt_you_can_select_your_preferred_languages))
                        .dimColor(android.R.color.white)
                        .outerCircleColor(R.color.colorAccent)
                        .targetCircleColor(R.color.black)
                        .transparentTarget(true)
                        .textColor(android.R.color.white)
                        .id(2))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    @Override
                    public void onSequenceFinish() {
                        // Only finishing the sequence sets the flag; a cancelled sequence leaves
                        // it unset, so the tutorial comes back on the next successful version
                        // reply.
                        AppPrefs.setEducatedUser(true);

                        checkStoragePermission();
                    }
                });
        tapTargetSequence.start();
    }

    /**
     * Receives UpDateBroadCastActivity broadcasts while registered. If the intent carries that
     * extra, it blanks the same cached home keys as onCreate, resets to portrait and commits a
     * fresh HomeTabsFragment with the current selectedIndex.
     */
    public class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            handler = new Handler();

            // The zero-delay post runs the rebuild on a later main-looper pass instead of inside
            // onReceive.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The filter matches on the action alone, so the extra is checked as well; a
                    // broadcast without it changes nothing.
                    if (intent.hasExtra("UpDateBroadCastActivity")) {

                        preferences.setString("homeCategory", "");
                        preferences.setString("homeLatestDataLandscape", "");
                        preferences.setString("homeLatestDataPortrait", "");
                        preferences.setString("homePopularDataLandscape", "");
                        preferences.setString("homePopularDataPortrait", "");

                        AppPrefs.setOrientation("portrait");
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        contentFragment = HomeTabsFragment.newInstance(AppPrefs.getOrientation(), selectedIndex);
                        fragmentTransaction.replace(R.id.mFrameLayout, contentFragment);
                        fragmentTransaction.commit();
                    }
                }
            }, 0);

        }
    }

    /**
     * With a connection, it acts only if an offline dialog is showing: it closes the dialog and
     * restarts the activity from its own intent without animation. Without a connection, it shows
     * a new offline dialog that cannot be cancelled, and tapping it repeats the check.
     */
    private void handleConnectionState(boolean hasInternetConnection) {
        if (hasInternetConnection) {

            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                noInternetDialog = null;

                // restart the activity
                Intent intent = getIntent();
                // Suppressing the transition both before finish and after startActivity keeps the
                // restart from animating.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();

                overridePendingTransition(0, 0);
                startActivity(intent);
            }


        } else {
            // The offline dialog cannot be cancelled. The only way out is tapping it, which runs
            // the network check again, so a dialog still showing gives way to the new one.
            if (noInternetDialog != null) noInternetDialog.dismiss();
            noInternetDialog = new Dialog(this);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setContentView(R.layout.app_dialog_no_internet_con);
            noInternetDialog.findViewById(R.id.rel_no_internet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetwork();
                }
            });
            // Skipped while the activity is finishing, because showing a dialog on a finishing
            // activity can fail when a failed reply arrives late.
            if (!isFinishing()) {
                noInternetDialog.show();
            }
        }
    }
}

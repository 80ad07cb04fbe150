/*
 * An Application class that sets up shared app-wide objects at process start and exposes them
 * statically. onCreate stores the context and instance, configures the shared Fetch download
 * manager, clears its download group and fills in missing preference defaults. It also registers
 * itself for activity callbacks, so each created activity starts BackgroundService. Three factory
 * methods build 30-second countdowns that drive the static views of the scratch card, slot machine
 * and lucky spinner screens. The language, category, tag and search lists are shared by reference
 * through getters.
 */
package com.calrenor.status.trendingvideo.Model_cls;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calrenor.status.trendingvideo.All_activity.LuckySpinner;
import com.calrenor.status.trendingvideo.All_activity.Scratch_Card;
import com.calrenor.status.trendingvideo.All_activity.SlotMachine;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.AppPrefs;
import com.calrenor.status.trendingvideo.LandScape_Video.service_ls.BackgroundService;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangItem;
import com.calrenor.status.trendingvideo.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set to true by every scratch-timer tick and to false when that timer finishes. The slot and
     * spinner timers never touch it.
     */
    public static boolean timerRunning;

    /**
     * Set in onCreate and null until then, as are instance and downloadManager.
     */
    private static Context appContext;

    public Fetch downloadManager;
    public FetchConfiguration downloadConfig;
    public ArrayList<LangItem> languageItems = new ArrayList<>();
    public ArrayList<LangItem> categoryItems = new ArrayList<>();
    public ArrayList<LangItem> tagItems = new ArrayList<>();
    public ArrayList<LangItem> searchItems = new ArrayList<>();
    /**
     * A fixed group id for the app's downloads. onCreate uses it to clear the group, and
     * BackgroundService uses it to find unfinished downloads.
     */
    public final static int DOWNLOAD_GROUP_ID = "listGroup".hashCode();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reads instance, so it must not be called before onCreate has run.
     */
    public static boolean isOnline() {
        return instance.isNetworkAvailable();
    }

    // Singleton Instance
    public static synchronized AppController getInstance() {
        return instance;
    }

    public static AppController instance;
    private static Tracker tracker;

    /**
     * Lasts 30 seconds and ticks once per second. Each tick hides the game layout, shows the wait
     * message and paints the time label red. The Scratch_Card views are static, so that screen
     * must have set them before the timer starts.
     */
    public static CountDownTimer createScratchTimer() {
        return new CountDownTimer(30000L, 1000) {
            @Override
            public void onFinish() {
                timerRunning = false;
                // On finish the label turns grey with black text and reads 00.
                Scratch_Card.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                Scratch_Card.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                Scratch_Card.timeLeftText.setText("Time Left : 00");
                // The scratches left are compared as text, so only exactly "0" shows the watch-ad
                // prompt. Any other value hides the message and shows the game again.
                if (AppHelper.getScratchLeft().equals("0")) {
                    Scratch_Card.messageText.setText("Please watch video ad to get more scratch.");
                    Scratch_Card.mainLayout.setVisibility(View.VISIBLE);
                    Scratch_Card.watchButton.setVisibility(View.VISIBLE);
                } else {
                    Scratch_Card.messageLayout.setVisibility(View.GONE);
                    Scratch_Card.mainLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                Scratch_Card.mainLayout.setVisibility(View.GONE);
                Scratch_Card.messageLayout.setVisibility(View.VISIBLE);
                Scratch_Card.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                Scratch_Card.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                // Whole seconds minus whole minutes in seconds leaves the seconds within the
                // current minute, padded to two digits. For example, 29400 ms gives 29 - 0 = "29".
                // With at most 30 seconds, the minute part is always 0.
                String seconds = String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                Scratch_Card.timeLeftText.setText("Time Left : " + seconds);
                Scratch_Card.messageText.setText("Please wait until " + seconds + " seconds to finish.");
            }
        };
    }

    /**
     * The same 30-second, one-second countdown for the slot machine. It only updates the time
     * label and changes neither a layout nor timerRunning.
     */
    public static CountDownTimer createSlotTimer() {
        return new CountDownTimer(30000L, 1000) {
            @Override
            public void onFinish() {
                SlotMachine.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                SlotMachine.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                SlotMachine.timeLeftText.setText("Time Left : 00");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                SlotMachine.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                SlotMachine.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String seconds = String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                SlotMachine.timeLeftText.setText("Time Left : " + seconds);
            }
        };
    }

    /**
     * The same label-only countdown, for the lucky spinner screen.
     */
    public static CountDownTimer createLuckySpinnerTimer() {
        return new CountDownTimer(30000L, 1000) {
            @Override
            public void onFinish() {
                LuckySpinner.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                LuckySpinner.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.black));
                LuckySpinner.timeLeftText.setText("Time Left : 00");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                LuckySpinner.timeLeftText.getBackground().setColorFilter(getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                LuckySpinner.timeLeftText.setTextColor(getAppContext().getResources().getColor(R.color.white));
                String seconds = String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                LuckySpinner.timeLeftText.setText("Time Left : " + seconds);
            }
        };
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /**
     *
     * @return The status of internet connection
     */
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline. A network that is still connecting also gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The getters return the live lists, so changes made through them are seen by every other
     * holder.
     */
    public ArrayList<LangItem> getLanguageItems() {
        return languageItems;
    }

    public ArrayList<LangItem> getCategoryItems() {
        return categoryItems;
    }
    public ArrayList<LangItem> getSearchItems() {
        return searchItems;
    }
    public ArrayList<LangItem> getTagItems() {
        return tagItems;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // instance and appContext are assigned before any SDK setup, so later steps that call
        // getInstance or getAppContext get this object.
        appContext = this;

        if (appContext == null) {
            appContext = this;
        }

        instance = this;

        MultiDex.install(this);
        StartAppSDK.init(this, appContext.getResources().getString(R.string.StartApp), false);
        FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this);
        builder.enableLogging(true);
        // Downloads do not start on their own. At most 2 run at once, each is retried up to 3
        // times, and failed ones retry when the network returns. Progress is reported every 50 ms,
        // and active downloads are checked every 30 seconds.
        builder.enableAutoStart(false);
        builder.enableRetryOnNetworkGain(true);
        builder.setDownloadConcurrentLimit(2);
        builder.setAutoRetryMaxAttempts(3);
        builder.setHasActiveDownloadsCheckInterval(30000L);
        builder.setProgressReportingInterval(50L);
        builder.setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL));
        builder.setNamespace("ApplicationClass");
        builder.setNotificationManager(new DefaultFetchNotificationManager(this) {
            @Override
            public Fetch getFetchInstanceForNamespace(String namespace) {
                return null;
            }
        });
        builder.setGlobalNetworkType(NetworkType.ALL);
        downloadConfig = builder.build();
        // The configuration becomes Fetch's default before getInstance, so code that uses the
        // default instance shares these settings.
        Fetch.Impl.setDefaultInstanceConfiguration(downloadConfig);
        downloadManager = Fetch.Impl.getInstance(downloadConfig);
        try {
            // Downloads left in the group from an earlier run are dropped at every start. A
            // failure here is only logged.
            downloadManager.removeGroup(DOWNLOAD_GROUP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AppPrefs must be initialised before its first read below.
        AppPrefs.getInstance().initialize();

        // Initialise Google Analytics
        GoogleAnalytics.getInstance(this);
        // The count rises by one on each app start until it reaches 5, then stays there. For
        // example, a stored 4 becomes 5, and later starts leave it at 5.
        if (AppPrefs.getInstance().getInt("rate_notification_count") < 5) {
            AppPrefs.getInstance().putInt("rate_notification_count", (AppPrefs.getInstance().getInt("rate_notification_count") + 1));
            AppPrefs.getInstance().commit();
        }

        AppPrefs.getInstance().prepare();
        AppPrefs.getInstance().apply();
        // home_api_calling is reset to 1 on every launch.
        AppPrefs.getInstance().putInt("home_api_calling", 1);
        AppPrefs.getInstance().commit();

        // Only when write permission is granted is a file or empty folder named "tenp" inside the
        // app_name folder deleted. File.delete fails on a folder that is not empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(String.valueOf(Environment.getExternalStorageDirectory())
                    + "/" + getResources().getString(R.string.app_name) + "/");
            if (file.exists()) {
                File tempFile = new File(file + "/tenp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }

        AppHelper.getPreferences();
        // Each default is written only when its key is missing, so values saved by earlier runs
        // are kept. tempPoint starts as the string "0".
        if (!AppHelper.getPreferences().contains("isAppOpenDemo_clsTime")) {
            AppHelper.put("isAppOpenDemo_clsTime", true);
        }
        if (!AppHelper.getPreferences().contains("spin")) {
            AppHelper.put("spin", AppHelper.defaultSpin);
        }
        if (!AppHelper.getPreferences().contains("scratch")) {
            AppHelper.put("scratch", AppHelper.defaultScratch);
        }
        if (!AppHelper.getPreferences().contains("scratchBySpin")) {
            AppHelper.put("scratchBySpin", AppHelper.defaultScratchBySpin);
        }
        if (!AppHelper.getPreferences().contains("slot")) {
            AppHelper.put("slot", AppHelper.defaultSlot);
        }
        if (!AppHelper.getPreferences().contains("tempPoint")) {
            AppHelper.put("tempPoint", "0");
        }

        // Registering itself makes onActivityCreated run for every activity created from now on.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Calling startService for a service that is already running only delivers another
     * onStartCommand, so many created activities still share one service.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Downloads of DOWNLOAD_GROUP_ID are queued from the app's screens, so the service that
        // cleans up the unfinished ones runs whenever one is open.
        startService(new Intent(this, BackgroundService.class));
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

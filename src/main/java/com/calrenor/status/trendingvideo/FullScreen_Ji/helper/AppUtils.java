/*
 * Static helpers that build device and version text, pick a RecyclerView layout manager from the
 * orientation string in AppPrefs, convert video, category and language lists to and from JSON with
 * Gson, and keep a watch history of at most 50 videos for each orientation. Many methods depend on
 * AppPrefs.getOrientation returning "landscape" or "portrait", compared without regard to case.
 * Any other value makes the layout-manager methods return null and makes addToWatchHistory store
 * nothing. The language and category methods all use the default SharedPreferences, so a list
 * saved under a key can be read back with loadLanguages using the same key.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.CategoryHomeListModel;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.VideoListModel;
import com.calrenor.status.trendingvideo.Model_cls.AppController;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {


    /**
     * When the model already starts with the manufacturer name (case ignored), only the model is
     * returned, so the maker is not shown twice. For example, manufacturer "foo" with model "foo
     * M1" gives "Foo M1", while "foo" with "Z2" gives "Foo Z2".
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Builds four lines joined by "\n", each written as "label : value". The version line is blank
     * after the colon when getAppVersionName cannot find the package.
     */
    public static String getDeviceInfo(Activity activity) {

        return "Device : " + getDeviceName() + "\nMyAppClass version : " + getAppVersionName(activity) + "\nDevice OS : " + Build.VERSION.RELEASE + "\nSDK version : " + Build.VERSION.SDK_INT;
    }

    /**
     * The flag 0 asks for no extra package details. If the package is not found, the stack trace
     * is printed and the empty string is returned instead of throwing.
     */
    public static String getAppVersionName(Activity activity) {
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The arguments are span count, vertical orientation and not reversed. Landscape gets one
     * column and portrait gets two. Any other orientation returns null, so callers must handle
     * null.
     */
    public static GridLayoutManager getGridLayoutManager(Context context) {

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            return new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            return new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        } else {
            return null;
        }

    }

    /**
     * The landscape branch gives a single vertical list. The portrait branch returns a two-column
     * GridLayoutManager, which is allowed because it is a subclass of LinearLayoutManager. Any
     * other orientation value returns null.
     */
    public static LinearLayoutManager getLinearLayoutManager(Context context) {

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            return new GridLayoutManager(context, 2);
        } else {
            return null;
        }

    }

    /**
     * Portrait column count follows screen size through getColumnCount. Both orientations lay the
     * columns out vertically.
     */
    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(Context context) {

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            return new StaggeredGridLayoutManager(getColumnCount(context), StaggeredGridLayoutManager.VERTICAL);
        } else {
            return null;
        }

    }

    /**
     * The JSON must be an object matching CategoryHomeListModel; only the list inside that wrapper
     * is returned.
     */
    public static List<Category> parseCategoryList(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, CategoryHomeListModel.class).getCategoryList();
    }

    /**
     * Expects the same wrapper shape that addToWatchHistory writes, a VideoListModel holding the
     * videos, and returns only the inner list.
     */
    public static List<Video> parseVideoList(String json) {

        Gson gson = new Gson();
        VideoListModel videoListModel = gson.fromJson(json, VideoListModel.class);
        return videoListModel.getVideos();
    }

    public static List<Language> loadLanguages(Context context, String prefKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(prefKey, null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Language
        // objects instead of generic maps. When nothing is stored under the key, the string is
        // null and Gson returns null, so callers can receive null.
        java.lang.reflect.Type type = new TypeToken<List<Language>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Serializes the whole list to JSON and replaces any earlier value under the key. apply()
     * writes to disk in the background, but later reads through SharedPreferences already see the
     * new value.
     */
    public static void saveLanguages(Context context, List<Language> languages, String prefKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String json = new Gson().toJson(languages);
        editor.putString(prefKey, json);
        editor.apply();
    }

    /**
     * Has the same effect as saveLanguages: it writes to the same default store with the same key
     * handling.
     */
    public static void saveLanguagesByKey(Context context, List<Language> languages, String prefKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String json = new Gson().toJson(languages);
        editor.putString(prefKey, json);
        editor.apply();
    }

    /**
     * Uses the same default store as the language methods, so the key must not clash with a
     * language key.
     */
    public static void saveCategories(Context context, List<Category> categories, String prefKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String json = new Gson().toJson(categories);
        editor.putString(prefKey, json);
        editor.apply();
    }

    public static int getColumnCount(Context context) {

        // count dynamically depending upon screen size
        float smallestWidthDp = getSmallestWidthDp(context);
        // Example thresholds: a smallest width of 360 dp gives 2 columns, 600 dp gives 3, and 800
        // dp gives 4.
        if (smallestWidthDp >= 720) {
            return 4;
        } else if (smallestWidthDp >= 600) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Measures through the application context from AppController rather than the context passed
     * in. Taking the smaller of width and height makes the result the same in both orientations.
     */
    public static float getSmallestWidthDp(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.getAppContext().
                getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        // Example: a display of 1080 by 1920 pixels at density 3.0 is 360 by 640 dp, so the method
        // returns 360.
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;
        return Math.min(widthDp, heightDp);
    }

    /**
     * Returns "" for null or empty input. If the first character is already uppercase, the string
     * is returned unchanged. Otherwise only the first character is uppercased, so "foo" becomes
     * "Foo".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Appends a video to the history for the current orientation, stored as a VideoListModel JSON
     * under "LandscapeWatchHistory" or "PortraitWatchHistory". A video whose id is already in the
     * history is not added, and nothing is written for it. When a new entry pushes the list past
     * 50, the oldest entry at index 0 is removed. If the orientation is neither value, nothing
     * happens.
     */
    public static void addToWatchHistory(Context context, Video video) {

        PrefsHelper prefsHelper = new PrefsHelper(context);

        List<Video> videoList = new ArrayList<>();
        VideoListModel videoListModel = new VideoListModel();
        List<Integer> historyIds = new ArrayList<>();

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {

            // An empty stored string counts as having no history yet, so the first video starts a
            // new one-item list.
            String jsonDataLandscape = prefsHelper.getString("LandscapeWatchHistory");

            //If the list is empty then insert new Item and return.
            if (jsonDataLandscape.isEmpty()) {
                videoList.clear();
                videoList.add(video);
                videoListModel.setVideos(videoList);

                String jsonForSave = new Gson().toJson(videoListModel);

                // The orientation is read again here. It chooses the key that receives the
                // one-item list, and on this branch it normally matches the outer landscape check.
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    prefsHelper.setString("LandscapeWatchHistory", jsonForSave);
                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    prefsHelper.setString("PortraitWatchHistory", jsonForSave);
                }

                return; // work completed
            } else { // if not empty

                if (!jsonDataLandscape.isEmpty()) {
                    List<Video> lstLandscape = AppUtils.parseVideoList(jsonDataLandscape);

                    if (lstLandscape != null) {
                        for (int i = 0; i < lstLandscape.size(); i++) {
                            if (!historyIds.contains(lstLandscape.get(i).getId())) {

                                historyIds.add(lstLandscape.get(i).getId());
                            }
                        }
                    }

                    // The id set built above is used for duplicate checks by id. Example: with 50
                    // stored videos, a new id makes the list 51 long, and then the first, oldest
                    // video is removed, leaving 50 with the new one last.
                    if (!historyIds.contains(video.getId())) {
                        lstLandscape.add(video);
                        //keep a maximum of 50 items in the history list
                        if (lstLandscape.size() > 50) {
                            lstLandscape.remove(0);
                        }

                        videoListModel.setVideos(lstLandscape);

                        String json = new Gson().toJson(videoListModel);

                        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                            prefsHelper.setString("LandscapeWatchHistory", json);
                        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                            prefsHelper.setString("PortraitWatchHistory", json);
                        }
                    }
                }
            }
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {

            // Follows the same steps as the landscape branch, but reads and writes the portrait
            // key.
            String jsonDataPortrait = prefsHelper.getString("PortraitWatchHistory");

            //If the list is empty then insert new Item and return.
            if (jsonDataPortrait.isEmpty()) {
                videoList.clear();
                videoList.add(video);
                videoListModel.setVideos(videoList);

                String jsonForSave = new Gson().toJson(videoListModel);
                if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                    prefsHelper.setString("LandscapeWatchHistory", jsonForSave);
                } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                    prefsHelper.setString("PortraitWatchHistory", jsonForSave);
                }

                return; // work completed
            } else { // if not empty

                if (!jsonDataPortrait.isEmpty()) {
                    List<Video> lstPortrait = AppUtils.parseVideoList(jsonDataPortrait);

                    if (lstPortrait != null) {
                        for (int i = 0; i < lstPortrait.size(); i++) {
                            // This list starts empty on every call, so portrait ids never mix with
                            // landscape ones.
                            if (!historyIds.contains(lstPortrait.get(i).getId())) {

                                historyIds.add(lstPortrait.get(i).getId());
                            }
                        }
                    }

                    // This uses the same duplicate check and the same 50-item limit as the
                    // landscape branch: an id already present causes no write, and the oldest
                    // entry is removed first when the list grows too long.
                    if (!historyIds.contains(video.getId())) {
                        lstPortrait.add(video);
                        //keep a maximum of 50 items in the history list
                        if (lstPortrait.size() > 50) {
                            lstPortrait.remove(0);
                        }

                        videoListModel.setVideos(lstPortrait);

                        String json = new Gson().toJson(videoListModel);
                        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                            prefsHelper.setString("LandscapeWatchHistory", json);
                        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                            prefsHelper.setString("PortraitWatchHistory", json);
                        }
                    }
                }

            }
        }
    }
}

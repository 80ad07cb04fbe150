/*
 * Saves and loads the downloaded video list as Gson JSON in the "MY_Download_IMAGE" preferences
 * file. Landscape and portrait lists share that file under separate keys, and the key is chosen
 * from AppPrefs.getOrientation at each call. The two lists stay separate, and switching the
 * preference changes which one is read and written.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoStorage {

    /**
     * Reassigned on every save or load; it holds no state between calls.
     */
    private SharedPreferences prefs;
    private Context context;

    public VideoStorage(Context context) {
        this.context = context;
    }

    public void saveVideos(ArrayList<Video> list) {

            // An orientation value other than landscape or portrait skips the write entirely.
            if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                prefs = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("DownloadsListImageLandscape", json);
                // apply commits to memory at once and writes the file in the background.
                editor.apply();
            } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                prefs = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("DownloadsListImagePortrait", json);
                editor.apply();
            }


    }

    public ArrayList<Video> loadVideos() {

        // With an unrecognised orientation this empty list is returned unchanged.
        ArrayList<Video> list = new ArrayList<>();
            if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
                prefs = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("DownloadsListImageLandscape", null);
                Type type = new TypeToken<ArrayList<Video>>() {
                }.getType();
                // When the key was never saved the JSON is null, and Gson then returns null rather
                // than an empty list, so callers must check for null.
                list = gson.fromJson(json, type);
            } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
                prefs = context.getSharedPreferences("MY_Download_IMAGE", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("DownloadsListImagePortrait", null);
                Type type = new TypeToken<ArrayList<Video>>() {
                }.getType();
                list = gson.fromJson(json, type);
            }


        return list;
    }
}

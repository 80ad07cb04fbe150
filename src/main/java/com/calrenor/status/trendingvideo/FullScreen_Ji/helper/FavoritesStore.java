/*
 * Saves and loads the user's favorite videos as a JSON array in the "MY_FAVORITE_IMAGE"
 * preferences file, with a separate key for each orientation. Both methods read
 * AppPrefs.getOrientation each time they are called, so a list saved in one orientation cannot be
 * seen in the other. When the orientation is neither value, getFavorites returns an empty list and
 * saveFavorites writes nothing.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import java.util.ArrayList;

public class FavoritesStore {

    /**
     * This field is reassigned on every get or save call, so it only holds the file last opened.
     */
    private SharedPreferences prefs;

    private Context context;

    public FavoritesStore(Context context) {
        this.context = context;
    }

    public  ArrayList<Video> getFavorites() {
        ArrayList<Video> videoList = new ArrayList<>();

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            prefs = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String jsonData = prefs.getString("favoritesListImageLandscape", "");

            // An empty stored string means nothing has been saved, so a new empty list is returned
            // instead of parsing.
            if (jsonData.isEmpty()) {
                return new ArrayList<>();
            } else {
                videoList = gson.fromJson(jsonData, new TypeToken<ArrayList<Video>>() {
                }.getType());
            }
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            prefs = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String jsonData = prefs.getString("favoritesListImagePortrait", "");

            if (jsonData.isEmpty()) {
                return new ArrayList<>();
            } else {
                videoList = gson.fromJson(jsonData, new TypeToken<ArrayList<Video>>() {
                }.getType());
            }
        }
        return videoList;
    }

    /**
     * Replaces the whole stored list for the current orientation, so callers pass the full updated
     * list, not just the changes.
     */
    public void saveFavorites(ArrayList<Video> videoList) {

        if (AppPrefs.getOrientation().equalsIgnoreCase("landscape")) {
            prefs = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("favoritesListImageLandscape", new Gson().toJson(videoList));
            editor.apply();
        } else if (AppPrefs.getOrientation().equalsIgnoreCase("portrait")) {
            prefs = context.getSharedPreferences("MY_FAVORITE_IMAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("favoritesListImagePortrait", new Gson().toJson(videoList));
            editor.apply();
        }
    }
}

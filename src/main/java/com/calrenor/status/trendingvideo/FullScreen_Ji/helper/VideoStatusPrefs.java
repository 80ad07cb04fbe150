/*
 * Keeps key-value settings in the "VideoStatus" preferences file through one shared instance,
 * created on first use with the application context from AppController. A single editor, made in
 * the constructor, is reused by every put method. Each put commits at once and returns the same
 * instance, so calls can be chained.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrenor.status.trendingvideo.Model_cls.AppController;

public class VideoStatusPrefs {

    private static VideoStatusPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private VideoStatusPrefs() {

        prefs = AppController.getAppContext().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static VideoStatusPrefs getInstance() {

        if (instance == null) {

            instance = new VideoStatusPrefs();
        }
        return instance;
    }


    /**
     * commit() writes to disk on the calling thread before returning, unlike apply().
     */
    public VideoStatusPrefs putString(String key, String value) {

        editor.putString(key, value);
        editor.commit();
        return this;
    }

    public VideoStatusPrefs putInt(String key, int value) {

        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public String getString(String key, String defaultValue) {

        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {

        return prefs.getInt(key, defaultValue);
    }

    public VideoStatusPrefs putBoolean(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        return prefs.getBoolean(key, defaultValue);
    }

}

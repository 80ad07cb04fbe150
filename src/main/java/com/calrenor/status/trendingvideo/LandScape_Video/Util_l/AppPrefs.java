/*
 * Wraps one SharedPreferences file, "app_prefs", behind a lazily created singleton that holds the
 * file and a single shared Editor. Reads go straight to the file. Puts go into the editor and are
 * not visible to reads until apply or commit writes them.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrenor.status.trendingvideo.Model_cls.AppController;

/**
 * The app-wide settings store. Writes are gathered in an edit session and stored by commit.
 * initialize must run before any read or write.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Synchronized so that two threads cannot each create an instance; the object has no
     * preferences until initialize runs.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void initialize() {
        preferences = AppController.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Opens the first edit session, so puts work straight after initialize.
        prepare();
    }

    /** Opens a new edit session; writes not yet committed are dropped. */
    public void prepare() {
        editor = preferences.edit();
    }

    /** Stores the pending writes in the background and carries on in the same session. */
    public void apply() {
        editor.apply();
    }

    /** Returns 0 when the key was never stored. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    /** Returns null when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        // Writes synchronously, blocking the caller until the file is stored; the editor is kept
        // for later puts.
        editor.commit();
    }
}

/*
 * Every caller makes its own instance, but all of them read and write the same default
 * preferences.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The section's cached lists, watch history and chosen language, as strings in the default
 * preferences. A key never written reads as "".
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}

package com.calrenor.status.trendingvideo.Model_cls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session values, kept in the "MyPref" preferences.
 */
public class ActivityBinder {
    public static final String PREF_NAME = "MyPref";
    private final SharedPreferences preferences;

    public ActivityBinder(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key was never stored. */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

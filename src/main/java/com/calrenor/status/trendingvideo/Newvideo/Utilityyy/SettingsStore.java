/*
 * Wraps the app's default shared preferences to read and write int values by key.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {
    private SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    public int readInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {
        // apply() saves to disk in the background, but later reads through these preferences
        // already see the new value.
        this.preferences.edit().putInt(key, value).apply();
    }
}

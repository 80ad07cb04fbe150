/*
 * Stores booleans and a version-date string in the private "app_pref" preferences file, opened
 * once into a static field that every instance then shares.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionPrefs {
    private static SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;

    public VersionPrefs(Context context) {
        // Only the first instance opens the file; later instances reuse it, whatever context they
        // receive.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public void saveBoolean(String key, boolean value) {
        editor = sharedPrefs.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public void saveVersionDate(String versionDate) {
        editor = sharedPrefs.edit();
        editor.putString("version_date", versionDate);
        editor.commit();
    }

    public boolean loadBoolean(String key) {
        // Keys that were never saved read as false.
        return sharedPrefs.getBoolean(key, false);
    }

    public String loadVersionDate() {
        return sharedPrefs.getString("version_date", "");
    }
}

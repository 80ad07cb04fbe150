/*
 * Reads and writes the "MyPref" preferences file. One constructor only opens the file; the other
 * also routes the launcher. Ints are written with apply, so they are stored in the background.
 */
package com.calrenor.status.trendingvideo.Model_cls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calrenor.status.trendingvideo.All_activity.LoginAct;
import com.calrenor.status.trendingvideo.All_activity.ModelHostActivity;
import com.calrenor.status.trendingvideo.All_activity.OneAct;

/**
 * The signed-in user's session values, kept in the "MyPref" preferences.
 */
public class ActivityBinder {
    public static final String PREF_NAME = "MyPref";
    private final SharedPreferences preferences;

    public ActivityBinder(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The launcher's binder: sends a signed-in user ("active", which LoginAct sets) to the
     * dashboard and a first run to the login, and closes the launcher.
     */
    public ActivityBinder(ModelHostActivity launcher) {
        // Opens the preferences first, because the routing below reads them.
        this((Context) launcher);
        boolean signedIn = preferences.getBoolean("active", false);
        launcher.startActivity(new Intent(launcher, signedIn ? OneAct.class : LoginAct.class));
        // Finishing the launcher takes it off the back stack, so back from the next screen does
        // not return to it.
        launcher.finish();
    }

    /** Returns "" when the key was never stored. */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Returns defaultValue when the key was never stored.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

/*
 * Writes the given language list as JSON under "LANG_LIST" in its own "MY_LANG" preferences file,
 * separate from the default store used by AppUtils.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;

import java.util.ArrayList;

public class LanguageStore {

    private SharedPreferences prefs;

    private Context context;

    public LanguageStore(Context context) {
        this.context = context;
    }

    public void saveLanguages(ArrayList<Language> languageList) {

        prefs = context.getSharedPreferences("MY_LANG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each save replaces the earlier list, and apply() writes it in the background.
        editor.putString("LANG_LIST", new Gson().toJson(languageList));
        editor.apply();

    }
}

/*
 * Reads a cached language list from preferences and shows it in a RecyclerView. A tap writes the
 * choice back and closes the screen, so the screen underneath finds the new value when it comes
 * back to the front.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.R;

import app.network.api.ItemClickListener;
import shared.status.video.app.core.adapter.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the languages FirstAct saved under "LanguageSelectList" and stores the tapped one's id as
 * LANGUAGE_DEFAULT, which FirstAct notices when it resumes.
 */
public class LangSelectAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_select);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.txt_content_language));

        List<Language> saved = AppUtils.loadLanguages(this, "LanguageSelectList");
        // A null result becomes an empty list, so the adapter and the click handler always have a
        // list to work with.
        final List<Language> languages = saved == null ? new ArrayList<Language>() : saved;
        RecyclerView list = findViewById(R.id.rvLanguages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new LanguageAdapter(this, languages, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is stored as text because PrefsHelper holds only strings; for example, id
                // 3 is saved as "3". The list indexed here is the same one the adapter shows, so
                // tap positions line up with it.
                new PrefsHelper(getApplicationContext()).setString("LANGUAGE_DEFAULT", String.valueOf(languages.get(position).getId()));
                finish();
            }
        }));
    }
}

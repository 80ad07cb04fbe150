/*
 * Sets up the toolbar with an up arrow, a banner ad, and a ViewPager of SectionPagerAdapter pages
 * linked to the TabLayout, then registers itself with the LanguageLoader singleton. When
 * onLanguageLoaded fires, it replaces the four shared lists on AppController, which outlive this
 * screen, so any screen that reads them sees the new data. The options menu handles up, by routing
 * it through onBackPressed, and the feedback item. Back calls ActivityLauncher's showOnBack, then
 * closes normally.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.UploadFeedback;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangData;
import com.calrenor.status.trendingvideo.R;
import com.google.android.material.tabs.TabLayout;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.BaseActivity;
import app.home.LanguageListener;
import app.home.LanguageLoader;
import app.home.adapter.SectionPagerAdapter;

/**
 * The Newvideo section's hub: the VIDEOS, STATUS, DP and MEMES tabs under the section's header,
 * and a feedback form in the options menu. At start it loads the languages, categories, tags and
 * search terms into AppController's lists, which the status and memes lists show as tag chips.
 */
public class MainAct extends BaseActivity implements LanguageListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nv_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new AdBannerLoader(this, findViewById(R.id.ad_view));

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // onLanguageLoaded touches no views, so it works whenever the loader calls back.
        LanguageLoader.getInstance().setListener(this);
    }

    @Override
    public void onLanguageLoaded(LangData data) {
        AppController app = AppController.getInstance();
        // Each list is cleared before it is filled, so a repeated callback replaces the entries
        // instead of doubling them.
        app.languageItems.clear();
        app.languageItems.addAll(data.getLanguage());
        app.categoryItems.clear();
        app.categoryItems.addAll(data.getCategory());
        app.tagItems.clear();
        app.tagItems.addAll(data.getTag());
        app.searchItems.clear();
        app.searchItems.addAll(data.getSearch());
    }

    /** Name, email and message, sent by UploadFeedback, which toasts the outcome. */
    public void showFeedbackForm() {
        // The parent is null because a dialog view has no container when it is inflated; the
        // dialog supplies one through setView.
        final View form = getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        // The fields are read only when Send is tapped, so they hold what the user typed, and
        // empty fields are sent as empty strings. The app's version name is sent with them.
        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback)
                .setView(form)
                .setPositiveButton(R.string.feedback_send, (dialog, which) -> UploadFeedback.getInstance().submit(
                        ((EditText) form.findViewById(R.id.edtName)).getText().toString(),
                        ((EditText) form.findViewById(R.id.edtEmail)).getText().toString(),
                        ((EditText) form.findViewById(R.id.edtMessage)).getText().toString(),
                        AppUtils.getAppVersionName(this)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nv_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so that it also runs the showOnBack step; the call
            // still falls through to the superclass.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_feedback) {
            showFeedbackForm();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs before super, which finishes the activity.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }
}

/*
 * Hosts the video detail fragment full screen and turns the back press into an activity result, so
 * a screen that started this one for a result can update the row it opened. The fragment is added
 * only on a fresh start; after a recreation the fragment manager restores the one it already had.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.VideoDetailFragment;
import com.calrenor.status.trendingvideo.R;

/**
 * The landscape player: shows VideoDetailFragment with this screen's extras ("VIDEO", "position",
 * "FromDownload", "FromFav", "FROM") as its arguments, and on back hands the list that opened it
 * the video as it now stands ("MODEl") with its "position" and a "BACK_FRAGMENT" mark.
 */
public class LandscapeVideoAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_video);
        if (savedInstanceState == null) {
            VideoDetailFragment fragment = new VideoDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.mFrameVideoDetail, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("BACK_FRAGMENT", VideoDetailFragment.class.getSimpleName());
        // If the caller sent no position, 0 is used, so the result then points at the first row.
        result.putExtra("position", getIntent().getIntExtra("position", 0));
        // The video comes from VideoDetailFragment's static accessor, not from this intent's
        // extras, so changes made while watching go back with it.
        result.putExtra("MODEl", VideoDetailFragment.getCurrentVideo());
        setResult(Activity.RESULT_OK, result);
        finish();
        // This comes right after finish so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }
}

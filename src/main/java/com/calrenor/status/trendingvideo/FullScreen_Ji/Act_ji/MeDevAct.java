/*
 * A static info screen: it sets the toolbar title and fills in the version line, and everything
 * else comes from its layout.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.R;

/**
 * About the developer: the app, its version and where to write to.
 */
public class MeDevAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_dev);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.txt_about_developer));
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.txt_version, AppUtils.getAppVersionName(this)));
    }
}

/*
 * Loads the two slide animations once per activity creation, so subclasses can start them on a
 * button without loading them each time.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.R;

/** Base of the section's list and player screens: the slide animations of their move-to-top button. */
public class BaseVideoActivity extends AppCompatActivity {

    protected Animation showAnimation;
    protected Animation hideAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that overrides onCreate must call this first; until then showAnimation and
        // hideAnimation are null.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_down);
    }
}

/*
 * Base for the app's fragments: it keeps the host Activity from onAttach, loads two slide
 * animations in onCreate for subclasses to play, and hides the soft keyboard once the host
 * activity is created. onAttach runs before onCreate, so activity is already set when the
 * animations load.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.calrenor.status.trendingvideo.R;

public class BaseFragment extends Fragment {

    /**
     * Set only in onAttach and only for an Activity context; the callbacks below and the
     * subclasses read it.
     */
    public Activity activity;
    /**
     * Slide-up and slide-down animations shared with subclasses; PopularVideoFragment plays them
     * on its move-to-top button.
     */
    Animation slideUpAnimation;
    Animation slideDownAnimation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide the soft keyboard when the fragment is shown
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_up);
        slideDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.fun_app_s_down);

    }
}

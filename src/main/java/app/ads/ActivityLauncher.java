/*
 * Wraps the StartAppAd interstitial in two ways: the two-argument constructor shows the ad at once
 * and starts the intent from the ad's close callback. The one-argument constructor only stores the
 * activity, for later use by showOnBack.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows an interstitial, then starts the given intent once it closes. A null intent shows the ad
 * only.
 */
public class ActivityLauncher {

    private final Activity activity;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public ActivityLauncher(Activity activity, final Intent intent) {
        this(activity);
        // Showing starts inside the constructor, so creating a launcher with an intent already
        // shows the ad; no further call is needed.
        new StartAppAd(activity).showAd(ad -> {
            if (intent != null) {
                activity.startActivity(intent);
            }
        });
    }

    /** The interstitial shown when the user leaves a screen with back. */
    public void showOnBack() {
        StartAppAd.onBackPressed(activity);
    }
}

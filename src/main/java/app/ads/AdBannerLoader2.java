/*
 * Adds a new Mrec view to the container during construction; like AdBannerLoader, it keeps nothing
 * afterwards, so the instance can be discarded.
 */
package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Mrec;

/** Puts a medium-rectangle ad into its container, for dialogs and list rows. */
public class AdBannerLoader2 {

    public AdBannerLoader2(Activity activity, LinearLayout container) {
        container.addView(new Mrec(activity));
    }
}

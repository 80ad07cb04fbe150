/*
 * Adds a new Banner view to the container during construction; the instance keeps no reference
 * afterwards.
 */
package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;

/** Puts a banner ad into its container. */
public class AdBannerLoader {

    public AdBannerLoader(Activity activity, LinearLayout container) {
        container.addView(new Banner(activity));
    }
}

// Stand-in for StartApp's interstitial (not served): no ad is shown, so each one closes at once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /** Shows the interstitial; the stand-in has none, so the listener hears it closed. */
    public boolean showAd(AdDisplayListener listener) {
        // adHidden runs before showAd returns; StartApp calls it later, when the ad closes.
        listener.adHidden(null);
        return false;
    }

    /** The interstitial shown on leaving a screen; the stand-in shows none. */
    public static void onBackPressed(Context context) {
    }
}

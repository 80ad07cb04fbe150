// Stand-in for the StartApp in-app ads SDK, which no registry serves: it loads and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}

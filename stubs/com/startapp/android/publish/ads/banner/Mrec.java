// Stand-in for StartApp's medium-rectangle ad view (not served): an empty view in the ad's place.
package com.startapp.android.publish.ads.banner;

import android.content.Context;

public class Mrec extends Banner {
    public Mrec(Context context) {
        super(context);
    }
}

// Stand-in for StartApp's medium-rectangle ad view (not served): like the banner, it shows no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;

public class Mrec extends Banner {
    public Mrec(Context context) {
        super(context);
    }
}

// Stand-in for StartApp's AdDisplayListener (not served).
package com.startapp.android.publish.adsCommon.adListeners;

public interface AdDisplayListener {
    void adHidden(Object ad);
}

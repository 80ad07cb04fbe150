// Stand-in for ExoMedia 4's ScaleType (ExoMedia 4 is not served): the one scale the app uses.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    /** The whole video, centred, keeping its aspect ratio. */
    FIT_CENTER
}

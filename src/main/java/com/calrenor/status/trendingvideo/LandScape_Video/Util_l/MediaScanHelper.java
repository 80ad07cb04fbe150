/*
 * Passes one file's absolute path to MediaScannerConnection.scanFile, with no MIME type and no
 * callback, so the scan runs in the background and reports nothing back.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media scanner that a file was added or removed, so galleries show the change.
 */
public class MediaScanHelper {

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}

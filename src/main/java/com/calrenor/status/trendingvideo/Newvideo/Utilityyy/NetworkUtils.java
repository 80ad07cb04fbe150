/*
 * Gathers small helpers for the item screens: a connectivity check, a check that a target app is
 * installed, the external-storage path of each downloaded item, and sharing that file by action
 * code. share picks its branch from the code. 0 only reports where the file is, 1 to 3 aim an
 * ACTION_SEND at one app from TARGET_PACKAGES, and any other code opens the system chooser.
 * Downloads and openFile both call getFile, so the file is looked for where it was saved.
 */
package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.calrenor.status.trendingvideo.R;

import java.io.File;

/**
 * Online check, share targets and the local files of downloaded items. The action codes are
 * 0 save, 1 WhatsApp, 2 Instagram, 3 Facebook and 6 share with any app.
 */
public class NetworkUtils {

    /**
     * The index equals the action code, so slot 0 (save) is empty and only codes 1 to 3 index
     * these arrays.
     */
    private static final String[] TARGET_PACKAGES = {null, "com.whatsapp", "com.instagram.android", "com.facebook.katana"};
    private static final String[] TARGET_NAMES = {null, "WhatsApp", "Instagram", "Facebook"};

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, read as offline; a network that exists but is not
        // connected also gives false.
        return info != null && info.isConnected();
    }

    /** For WhatsApp, Instagram and Facebook: whether that app is installed, saying so when not. */
    public static boolean canShareTo(Activity activity, int action) {
        // Save, share with any app and any other code need no particular app, so they pass.
        if (action < 1 || action > 3) {
            return true;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which becomes the toast and
            // false.
            activity.getPackageManager().getPackageInfo(TARGET_PACKAGES[action], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "Install " + TARGET_NAMES[action] + " first", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Where a video is downloaded to; null for no video. */
    public static File getFile(ModelVideo video) {
        // Name then id with no separator: a video named "Sunset" with id 42 becomes Sunset42.mp4
        // in the Videos folder.
        return video == null ? null : new File(folder("Videos"), video.getName() + video.getId() + ".mp4");
    }

    public static File getFile(DpItem dp) {
        // Same scheme with .jpg in the Dp folder; the id keeps two items of the same name apart.
        return dp == null ? null : new File(folder("Dp"), dp.getName() + dp.getId() + ".jpg");
    }

    public static File getFile(JokesItem joke) {
        return joke == null ? null : new File(folder("Memes"), joke.getName() + joke.getId() + ".jpg");
    }

    private static File folder(String kind) {
        // The external storage root plus the app_name string, so changing that string moves both
        // where new files go and where existing ones are looked for.
        return new File(Environment.getExternalStorageDirectory(),
                AppController.getAppContext().getString(R.string.app_name) + "/" + kind);
    }

    public static void showDownloadNotice(Activity activity) {
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
    }

    /** Does the action with a downloaded video: saved, or shared to the target. */
    public static void openFile(Activity activity, int action, ModelVideo video) {
        share(activity, action, getFile(video), "video/*");
    }

    public static void openFile(Activity activity, int action, DpItem dp) {
        share(activity, action, getFile(dp), "image/*");
    }

    public static void openFile(Activity activity, int action, JokesItem joke) {
        share(activity, action, getFile(joke), "image/*");
    }

    private static void share(Activity activity, int action, File file, String type) {
        // Nothing happens while the download has not produced the file.
        if (file == null || !file.exists()) {
            return;
        }
        if (action == 0) {
            Toast.makeText(activity, "Saved to " + file.getParent(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // E.g. action 2 sets the package to com.instagram.android; code 6 wraps the intent in a
        // chooser instead.
        if (action >= 1 && action <= 3) {
            intent.setPackage(TARGET_PACKAGES[action]);
        } else {
            intent = Intent.createChooser(intent, "Share to...!");
        }
        try {
            // If the target app is missing, startActivity throws and the toast is shown instead.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app to share with", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares a text to Facebook. */
    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Index 3 is the Facebook package, so the text goes only there.
        intent.setPackage(TARGET_PACKAGES[3]);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Install Facebook first", Toast.LENGTH_SHORT).show();
        }
    }

    /** The theme's ripple for a tappable view. */
    public static int getRippleBackground(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references to the final value, so resourceId names
        // the drawable to set as background.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }
}

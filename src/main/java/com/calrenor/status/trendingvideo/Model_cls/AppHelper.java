/*
 * Stores every value, numbers included, as a string and reads it back with a default, so a key
 * never written still gives a usable value, such as "10" spins. Each put opens a new editor and
 * applies it, so writes land in the background and need no commit. addPoints reads, parses and
 * rewrites the total, and setHeader shows that total. The rest are stateless helpers for views,
 * sound and dialogs.
 */
package com.calrenor.status.trendingvideo.Model_cls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrenor.status.trendingvideo.R;

/**
 * The points wallet and the games' counters, kept as strings in the "AppHelper" preferences, and
 * the small screen helpers the points screens share.
 */
public class AppHelper {

    /**
     * Starting counts of spins, scratch cards and slot plays, returned when the matching key was
     * never stored.
     */
    public static final String defaultSpin = "10";
    public static final String defaultScratch = "10";
    /** Spins until a spin also wins a free scratch card. */
    public static final String defaultScratchBySpin = "5";
    public static final String defaultSlot = "10";

    /** The point total; AppController stores "0" on the first start. */
    private static final String KEY_POINTS = "tempPoint";

    /**
     * Looked up from the application context on every call; no editor or cache is kept.
     */
    public static SharedPreferences getPreferences() {
        return AppController.getAppContext().getSharedPreferences("AppHelper", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Private, so reads go through the named getters, each with its own default.
     */
    private static String get(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static String getPoints() {
        return get(KEY_POINTS, "0");
    }

    public static void setPoints(int points) {
        put(KEY_POINTS, String.valueOf(points));
    }

    public static void addPoints(int points) {
        // Example: a stored "120" plus 30 parses to 120, adds 30 and stores "150". A stored value
        // that is not a whole number makes parseInt throw NumberFormatException.
        setPoints(Integer.parseInt(getPoints()) + points);
    }

    public static String getSpinLeft() {
        // Each game counter uses a fixed key. The "Left" getters default to the starting count,
        // and the "Count" getters default to "0".
        return get("spin", defaultSpin);
    }

    public static String getSpinCount() {
        return get("spinCount", "0");
    }

    public static String getScratchBySpin() {
        return get("scratchBySpin", defaultScratchBySpin);
    }

    public static String getScratchLeft() {
        return get("scratch", defaultScratch);
    }

    public static String getScratchCount() {
        return get("scratchCount", "0");
    }

    public static String getSlotLeft() {
        return get("slot", defaultSlot);
    }

    public static String getSlotCount() {
        return get("slotCount", "0");
    }

    public static String getVideoCount() {
        return get("videoCount", "0");
    }

    /**
     * Fills the screen's header (layout_header): its title, the point total, and back.
     */
    public static void setHeader(final Activity activity, String title) {
        TextView titleText = activity.findViewById(R.id.tvHeaderTitle);
        TextView pointsText = activity.findViewById(R.id.tvHeaderPoints);
        titleText.setText(title);
        // The total is read once here, so the header does not change when points change later
        // unless setHeader runs again.
        pointsText.setText(getPoints());
        activity.findViewById(R.id.btnHeaderBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /** A short press-in effect on a tapped view. */
    public static void animateClick(View view) {
        // Shrinks the view to 90% around its centre over 100 ms, then the one reverse repeat grows
        // it back, taking 200 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /** A pulse that keeps drawing the eye to a view. */
    public static void animateView(View view) {
        // Grows the view to 110% and back every 1.2 seconds, around its centre, repeating until
        // the view's animation is cleared or replaced.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void playSound(int rawRes) {
        MediaPlayer player = MediaPlayer.create(AppController.getAppContext(), rawRes);
        // create returns null when the sound cannot be played on this device.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call makes its own player, so releasing it on completion frees that
                    // player.
                    mp.release();
                }
            });
            player.start();
        }
    }

    public static void showMessage(Activity activity, String title, String message) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static boolean isConnected(Context context) {
        return AppController.isOnline();
    }

    public static void showNoConnection(Activity activity) {
        // Builds both strings from the activity's resources and shows them in the plain OK dialog
        // above.
        showMessage(activity, activity.getString(R.string.no_internet), activity.getString(R.string.check_internet));
    }
}

/*
 * Converts between pixels and density-independent units, reads the status bar height, applies
 * margins given in dp, and shortens large counts to one decimal with a k, M, G, T, P or E suffix.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class LayoutUtils {

    /**
     * Maps each power of 1000 to its suffix; formatCount looks up the largest key not above the
     * count.
     */
    private final static NavigableMap<Long, String> suffixes = new TreeMap<>();


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // When the platform dimen is missing, 24 dp is assumed on Android M and later and 25
            // dp before that, then rounded up. Example: density 2.75 gives 24 * 2.75 = 66 px.
            int size = 25;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                size = 24;
            }
            Resources r = context.getResources();
            float px = (size * r.getDisplayMetrics().density);
            result = (int) Math.ceil(px);
        }

        return result;
    }


    /**
     * Uses the system display metrics, not a context, and truncates. Example: 100 px at density 3
     * gives 33.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / displayMetrics.density);
    }


    public static void setMargins(Context context,
                                  View view,
                                  int leftMarginDp,
                                  int topMarginDp,
                                  int rightMarginDp,
                                  int bottomMarginDp) {
        // Views whose layout params carry no margins are left as they are.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 5 dp at density
            // 1.5 is 7.5 + 0.5, which becomes 8 px.
            int leftMarginPx = (int) (leftMarginDp * scale + 0.5f);
            int topMarginPx = (int) (topMarginDp * scale + 0.5f);
            int rightMarginPx = (int) (rightMarginDp * scale + 0.5f);
            int bottomMarginPx = (int) (bottomMarginDp * scale + 0.5f);
            params.setMargins(leftMarginPx, topMarginPx, rightMarginPx, bottomMarginPx);
            view.requestLayout();
        }
    }


    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }


    public static String formatCount(long count) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is nudged up by one before the
        // sign is split off.
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (count < 0) return "-" + formatCount(-count);
        if (count < 1000) return Long.toString(count); //deal with easy case

        // Counts reaching here are at least 1000, so floorEntry always finds a key.
        Map.Entry<Long, String> e = suffixes.floorEntry(count);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Example: 1234 has key 1000, so truncated is 1234 / 100 = 12 and the result is "1.2k".
        // For 1000 it is 10, whose decimal is zero, giving "1k". For 15000 it is 150, which skips
        // the decimal and gives "15k".
        long truncated = count / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal
                ? (truncated / 10d) + suffix
                : (truncated / 10) + suffix;

    }

}

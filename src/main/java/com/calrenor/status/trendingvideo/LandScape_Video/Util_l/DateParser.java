/*
 * Holds a lazily created singleton for parsing dates, plus a static helper that hides the
 * keyboard. parseDate builds a new SimpleDateFormat on every call, in the device's default locale,
 * so no format object is shared between callers or threads.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParser {
    private static DateParser instance;

    public static synchronized DateParser getInstance() {
        if (instance == null) {
            instance = new DateParser();
        }
        return instance;
    }

    /** Reads text written in the given SimpleDateFormat pattern; throws ParseException otherwise. */
    public Date parseDate(String text, String pattern) throws ParseException {
        // Example: the text "12:30" with the pattern "HH:mm" gives a Date holding that time of
        // day. The format is lenient by default, so out-of-range fields roll over instead of
        // throwing.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /** Hides the keyboard once the user scrolls the list, so it no longer covers the rows. */
    public static void hideKeyboard(RecyclerView recyclerView, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags set to 0, no hiding condition applies; the list's window token tells the
        // system which window the keyboard belongs to.
        manager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }
}

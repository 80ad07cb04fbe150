package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public class DateParser {

    /** Hides the keyboard once the user scrolls the list, so it no longer covers the rows. */
    public static void handleScroll(RecyclerView recyclerView, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }
}

/*
 * Concrete jokes adapter that adds paging: each time the last row binds, it advances the
 * activity's page and fetches more with the current sort, unless paging has ended.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list;

import android.content.Context;

import java.util.ArrayList;

class JokesPagingAdapter extends ActivityJokesList.JokesAdapter {
    final ActivityJokesList activityList;

    JokesPagingAdapter(ActivityJokesList activity, ArrayList jokes, Context context) {
        // JokesAdapter is an inner class, so its constructor needs this enclosing activity
        // instance.
        activity.super(jokes, context);
        this.activityList = activity;
    }

    @Override
    public void loadNextPage() {
        if (!activityList.isLastPage) {
            activityList.page += 1;
            activityList.loadJokes(activityList.sortType);
        } else if (activityList.page > 1) {
            activityList.showToast("No More Memes !!");
        }
    }
}

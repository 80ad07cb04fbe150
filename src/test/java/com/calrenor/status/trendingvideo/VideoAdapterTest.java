/*
 * Robolectric tests that place a VideoAdapter in a laid-out RecyclerView and check the rows it
 * builds. The show helper gives the list a fixed size so rows are bound without anything being
 * drawn, and the tests then read child views by position. The tapped and removed lists record the
 * positions that the adapter's callbacks report, and the assertions compare those lists. The first
 * test checks that a category strip takes row 0 and that tap positions still come back as indexes
 * into the video list. The second test checks that the remove button takes a video out of the
 * FavoritesStore.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.FavoritesStore;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Category;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.adapter.VideoAdapter;

/** The rows of the section's video lists: the category strip, taps and removal. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    /**
     * Holds the positions the tap callback reports, in call order. JUnit builds a new test
     * instance for each method, so the list starts empty in every test.
     */
    private final List<Integer> tapped = new ArrayList<>();
    private final List<Integer> removed = new ArrayList<>();

    /**
     * Builds a Video that has only its id and title set, which is enough for the rows to show a
     * title.
     */
    static Video video(int id, String title) {
        Video video = new Video();
        video.setId(id);
        video.setTitle(title);
        return video;
    }

    private RecyclerView show(AppCompatActivity activity, VideoAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Robolectric draws nothing, so the list is measured and laid out by hand at 480 by 2000.
        // Without this step the RecyclerView has no size, creates no child rows, and getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private PeekAndPop peek(AppCompatActivity activity) {
        // The adapter needs a PeekAndPop built on a peek layout; no test here performs a peek.
        return new PeekAndPop.Builder(activity).peekLayout(R.layout.app_pop_view).build();
    }

    @Test
    public void categoryStripHeadsTheListAndTapsGiveListIndexes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Video> videos = new ArrayList<>(Arrays.asList(video(1, "Rain"), video(2, "Smile")));
        VideoAdapter adapter = new VideoAdapter(videos, activity, peek(activity), (view, position) -> tapped.add(position));
        Category love = new Category();
        love.setTitle("Love");
        adapter.setCategories(Arrays.asList(love));
        RecyclerView list = show(activity, adapter);

        // Two videos plus the one strip row give 3 items.
        assertEquals(3, adapter.getItemCount());
        LinearLayout strip = list.getChildAt(0).findViewById(R.id.mLinCategories);
        assertEquals("Love", ((TextView) strip.getChildAt(0)).getText().toString());
        // Child 2 holds the second video, "Smile", because child 0 is the category strip.
        assertEquals("Smile", ((TextView) list.getChildAt(2).findViewById(R.id.mTvTitle)).getText().toString());
        list.getChildAt(2).performClick();
        // The click on row 2 reports 1, the video's index in videos, not its row position.
        assertEquals(Arrays.asList(1), tapped);
        // Plain rows have no remove button.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mIvRemove).getVisibility());
    }

    @Test
    public void removingAFavouriteTakesItOutOfTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FavoritesStore store = new FavoritesStore(activity);
        // The favourites go through the store and are read back, so the adapter holds the list the
        // store returned.
        store.saveFavorites(new ArrayList<>(Arrays.asList(video(1, "Rain"), video(2, "Smile"))));
        List<Video> favorites = store.getFavorites();
        // In this constructor the true flag shows the remove button on each row, and removed::add
        // receives the removed positions.
        RecyclerView list = show(activity, new VideoAdapter(favorites, activity, peek(activity), true,
                (view, position) -> tapped.add(position), removed::add));

        list.getChildAt(1).findViewById(R.id.mIvRemove).performClick();
        // Runs the work the click posted to the main looper before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no strip, row 1 is index 1 ("Smile"), so only the video with id 1 stays in the
        // store.
        assertEquals(Arrays.asList(1), removed);
        assertEquals(1, store.getFavorites().size());
        assertEquals(1, store.getFavorites().get(0).getId());
    }
}

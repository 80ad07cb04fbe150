package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.TrendingFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The trending list of the full-screen video section, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /** Lets the app's network replies arrive and be handled on the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static RecyclerView trending(AppCompatActivity host, String orientation) throws InterruptedException {
        AppPrefs.setOrientation(orientation);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TrendingFragment.newInstance(orientation)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = host.findViewById(R.id.recycler_fragment);
        // The category strip and the first page of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    @Test
    public void trendingLoadsAPageAndTheNext() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = trending(host, "portrait");
        List<Video> videos = TrendingFragment.instance.videos;
        // Newest portrait upload first, and the page is kept for the next start.
        assertEquals("Laugh Status", videos.get(0).getTitle());
        assertFalse(new PrefsHelper(host).getString("homeLatestDataPortrait").isEmpty());

        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(12, videos.size());
    }

    @Test
    public void aTapOpensThePlayerForTheOrientation() throws Exception {
        AppCompatActivity portraitHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView portrait = trending(portraitHost, "portrait");
        portrait.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(portraitHost).getNextStartedActivity();
        assertEquals(PortraitsVideoAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(10, ((List<?>) intent.getSerializableExtra("VideoList")).size());

        AppCompatActivity landscapeHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView landscape = trending(landscapeHost, "landscape");
        landscape.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(landscapeHost).getNextStartedActivity();
        assertEquals(LandscapeVideoAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("Laugh Video", ((Video) intent.getSerializableExtra("VIDEO")).getTitle());
        assertEquals("Trending", intent.getStringExtra("FROM"));
    }
}

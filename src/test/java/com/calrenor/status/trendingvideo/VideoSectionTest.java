/*
 * Hosts the video section's fragments in a bare AppCompatActivity under Robolectric and checks
 * what they load, open and store. Each UI test sets the orientation through AppPrefs, adds a
 * fragment, then calls waitFor, which sleeps and drains the main looper until the network replies
 * have filled the list. Assertions then read the adapter, the intents the host would start, and
 * the strings saved through PrefsHelper. The parser and watch-history tests skip the UI and call
 * ResponseParser, the Retrofit service and AppUtils directly.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindSAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.PopularVideoFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.TrendingFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.api.ApiClient;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The trending list of the full-screen video section and the rules under it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    /** Lets the app's network replies arrive and be handled on the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms gives a reply about 10 seconds. The sleep lets network threads
        // finish, and idle() then runs the callbacks they posted to the paused main looper, which
        // would otherwise never run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop turns a timeout into a test failure instead of letting
        // the caller assert on half-loaded data.
        assertTrue(done.getAsBoolean());
    }

    static RecyclerView trending(AppCompatActivity host, String orientation) throws InterruptedException {
        // The setting is made to match the fragment's own orientation before the add, so both
        // agree while it loads; eachListKeepsItsFirstPageUnderItsOwnOrientation covers them
        // differing.
        AppPrefs.setOrientation(orientation);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TrendingFragment.newInstance(orientation)).commitNow();
        // Moves the main looper's clock on by half a second, running anything the fragment posted
        // with a delay up to then, before waiting on the replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Adapter position 0 is the category strip, so video i of the page sits at adapter
        // position i + 1; the tap tests rely on this shift.
        RecyclerView list = host.findViewById(R.id.recycler_fragment);
        // The category strip and the first page of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    @Test
    public void trendingLoadsAPageAndTheNext() throws Exception {
        // setup() takes the activity through create, start and resume, which commitNow in trending
        // needs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = trending(host, "portrait");
        // This is the fragment's own list, reached through its static instance field; the size
        // check after the scroll only works because the next page is added to this same list.
        List<Video> videos = TrendingFragment.instance.videos;
        // Newest portrait upload first, and the page is kept for the next start.
        assertEquals("Laugh Status", videos.get(0).getTitle());
        assertFalse(new PrefsHelper(host).getString("homeLatestDataPortrait").isEmpty());

        // Scrolling 10000 pixels goes past the last row, which makes the fragment fetch page two.
        // That page has two videos: the adapter goes from 11 to 13 rows and the list from 10 to
        // 12.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(12, videos.size());
    }

    @Test
    public void aTapOpensThePlayerForTheOrientation() throws Exception {
        AppCompatActivity portraitHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView portrait = trending(portraitHost, "portrait");
        // Adapter position 2 is the second video, so the player is sent position 1 with the whole
        // first page of ten.
        portrait.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(portraitHost).getNextStartedActivity();
        assertEquals(PortraitsVideoAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(10, ((List<?>) intent.getSerializableExtra("VideoList")).size());

        AppCompatActivity landscapeHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView landscape = trending(landscapeHost, "landscape");
        // In landscape, position 1 is the first video. This player gets that single Video under
        // "VIDEO" and a "FROM" tag instead of a list and a position.
        landscape.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(landscapeHost).getNextStartedActivity();
        assertEquals(LandscapeVideoAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("Laugh Video", ((Video) intent.getSerializableExtra("VIDEO")).getTitle());
        assertEquals("Trending", intent.getStringExtra("FROM"));
    }

    @Test
    public void aCategoryChipOpensThatCategorysVideos() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The strip row at position 0 holds the chips in mLinCategories. The chip at index 1 is
        // expected to carry category id 2, titled Sad.
        ViewGroup strip = trending(host, "portrait").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLinCategories);
        strip.getChildAt(1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FindSAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("Sad", intent.getStringExtra("title"));
    }

    @Test
    public void eachListKeepsItsFirstPageUnderItsOwnOrientation() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The setting reads portrait while the landscape lists fetch, as when the home screen
        // changes it during their load.
        AppPrefs.setOrientation("portrait");
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TrendingFragment.newInstance("landscape"))
                .add(android.R.id.content, PopularVideoFragment.newInstance("landscape")).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PrefsHelper prefs = new PrefsHelper(host);
        // Both landscape keys must hold a page whose stored text has a title ending in " Video"
        // before the check; the closing quote keeps a mere mention of the word from matching. Only
        // after that are the portrait keys, which follow the setting, shown to be still empty.
        waitFor(() -> prefs.getString("homeLatestDataLandscape").contains(" Video\"")
                && prefs.getString("homePopularDataLandscape").contains(" Video\""));
        assertEquals("", prefs.getString("homeLatestDataPortrait"));
        assertEquals("", prefs.getString("homePopularDataPortrait"));
    }

    @Test
    public void parserReadsTheRepliesOfEachEndpoint() throws Exception {
        // execute() runs each call at once on the test thread, so this test needs no waitFor or
        // looper draining.
        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        assertEquals(3, ResponseParser.parseLanguages(service.getAllLanguages().execute().body()).size());
        assertEquals("Love", ResponseParser.parseCategories(service.getAllCategories().execute().body()).get(0).getTitle());

        // Search, language and orientation filter together; most viewed first with sort 3.
        List<Video> found = ResponseParser.parseVideos(service.searchRecentUploads(1, 10, "status", "2", 1, 3).execute().body());
        assertEquals(4, found.size());
        // Each result must end in Status and have no more views than the one before it; i == 0
        // short-circuits so index -1 is never read.
        for (int i = 0; i < found.size(); i++) {
            assertTrue(found.get(i).getTitle().endsWith("Status"));
            assertTrue(i == 0 || found.get(i - 1).getViews() >= found.get(i).getViews());
        }
        // Category and a page past the end.
        assertEquals(3, ResponseParser.parseVideos(service.getRecentUploadsByCategory(1, 10, 1, 0, 1).execute().body()).size());
        // A page past the end parses to an empty list rather than failing.
        assertEquals(0, ResponseParser.parseVideos(service.getRecentUploads(3, 10, 1, "0").execute().body()).size());

        Video video = ResponseParser.parseVideo(service.getVideoById(5).execute().body());
        assertEquals("Heartbreak Video", video.getTitle());
        // The thumbnail comes through the nested media table of the parsed video.
        assertEquals("thumb.png", video.getMediaTable().getUrl());
        // Unknown videos and counters are refused.
        assertFalse(ResponseParser.parseResponse(service.getVideoById(999).execute().body()).isSuccess());
        assertFalse(ResponseParser.parseResponse(service.addLikes(5, 1, "hearts").execute().body()).isSuccess());
        // The same video takes a share count, so the refusal just before comes from the counter
        // name "hearts", not from the video.
        assertTrue(ResponseParser.parseResponse(service.addLikes(5, 1, "share").execute().body()).isSuccess());
    }

    @Test
    public void watchHistoryKeepsEachVideoOnceAndTheLastFiftyPerOrientation() {
        // No activity is needed: the watch history goes through the application context alone.
        android.content.Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setOrientation("landscape");
        // Ids 1 to 52, each added twice. The repeat must not create a second entry, and the 52
        // distinct ids are two over the cap of 50, so ids 1 and 2 are dropped. The history then
        // runs from 3 at the head to 52 at the end, oldest first.
        for (int id = 1; id <= 52; id++) {
            Video video = new Video();
            video.setId(id);
            AppUtils.addToWatchHistory(context, video);
            AppUtils.addToWatchHistory(context, video);
        }
        // The key follows the orientation setting at the time of each add, which is landscape
        // here.
        List<Video> history = AppUtils.parseVideoList(new PrefsHelper(context).getString("LandscapeWatchHistory"));
        assertEquals(50, history.size());
        assertEquals(3, history.get(0).getId());
        assertEquals(52, history.get(49).getId());

        AppPrefs.setOrientation("portrait");
        Video portrait = new Video();
        portrait.setId(7);
        AppUtils.addToWatchHistory(context, portrait);
        // The portrait history is kept under its own key, so the 50 landscape entries do not count
        // toward it and it holds only id 7.
        assertEquals(1, AppUtils.parseVideoList(new PrefsHelper(context).getString("PortraitWatchHistory")).size());
    }
}

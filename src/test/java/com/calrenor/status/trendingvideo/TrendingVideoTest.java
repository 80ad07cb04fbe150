/*
 * Exercises the trending-video screens with Robolectric against the test server: the entry
 * screen's tabs, the language and search lists, suggestions from the local VideoRepository, the
 * player, and downloads made through Fetch and removed by BackgroundService. Each test opens a
 * screen and polls with waitFor, which sleeps real time for network threads and advances the main
 * looper, because replies are delivered only when the looper runs. page() picks the visible
 * fragment of the entry screen by its type argument, and texts() and first() read the titles out
 * of whatever view tree that gives, returning empty or null while nothing is shown, so the polling
 * simply goes on. TestServer writes the base URL before every test, which also restores it after
 * listThatCannotLoadSaysSo points it at a closed port.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.Screen_Selact;
import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.SearchByValueActivity;
import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.Video_Player;
import com.calrenor.status.trendingvideo.LandScape_Video.service_ls.BackgroundService;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.MainAct;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.fragment.LanguageFragment;
import app.ui.fragment.VideoListFragment;
import app.video.core.feed.data.db.VideoRepository;
import app.video.core.feed.data.source.VideoApi;
import app.video.core.feed.data.source.VideoItem;

/** The trending-video section against the server stand-in: its lists, search, player, downloads and their clean-up. */
@RunWith(RobolectricTestRunner.class)
public class TrendingVideoTest {

    /**
     * Base URL of the test server, used to build the expected clip and thumbnail URLs.
     */
    private String server;

    @Before
    public void startServer() throws IOException {
        // Writes the base URL before each test, which undoes the change listThatCannotLoadSaysSo
        // makes.
        server = TestServer.start();
    }

    /** Runs the main looper, giving the network threads real time, until the check holds. */
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        // Up to 100 rounds, each with 50 ms of real sleep for the network threads and 100 ms of
        // looper time, so at most 5 s of wall time and 10 s of simulated time.
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A check still false after the last round fails the test here.
        assertTrue(check.getAsBoolean());
    }

    /** The texts of the views with the id under root, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // A null root, as page() gives while no fragment is visible, yields an empty list; a view
        // with the id is taken and its children are not searched.
        if (root != null && root.getId() == id) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static String first(View root, int id) {
        // Null when no view has the id.
        List<String> texts = texts(root, id);
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The shown list of the entry screen of the given type (-1 for the grid), or of languages (0). */
    private static View page(Screen_Selact screen, int type) {
        // The entry screen keeps several fragments at once, so only the visible one is chosen.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Type 0 means the LanguageFragment; any other value must match the
            // VideoListFragment's "type" argument, with -1 for the all-videos grid.
            if ((type == 0 ? fragment instanceof LanguageFragment
                    : fragment instanceof VideoListFragment && fragment.getArguments().getInt("type") == type)
                    && fragment.getView().getVisibility() == View.VISIBLE) {
                return fragment.getView();
            }
        }
        // Null until a matching fragment is visible.
        return null;
    }

    private static Screen_Selact openEntry() {
        // setup() takes the entry screen through create, start and resume, which starts its first
        // list load.
        return Robolectric.buildActivity(Screen_Selact.class).setup().get();
    }

    private static SearchByValueActivity openSearch(int identifier, String value) {
        // The identifier picks what the screen lists: a language tap sends 12, and -1 with no
        // value opens the list the search and paging tests use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchByValueActivity.class)
                .putExtra("extra_identifyer", identifier).putExtra("extra_search_value", value)
                .putExtra("extra_video_indentifyer", 1);
        return Robolectric.buildActivity(SearchByValueActivity.class, intent).setup().get();
    }

    /**
     * Each tab of the entry screen shows its own list: the default type 6, languages, trending
     * type 7 and the all-videos grid.
     */
    @Test
    public void eachListOfTheEntryScreenLoads() throws Exception {
        Screen_Selact screen = openEntry();
        // Type 6 is the list shown on opening.
        waitFor(() -> "Friendship Day 2".equals(first(page(screen, 6), R.id.txtVideoTitle)));

        screen.findViewById(R.id.tabLanguage).performClick();
        // The languages, then the categories.
        waitFor(() -> texts(page(screen, 0), R.id.txtName).size() > 4);
        assertEquals(Arrays.asList("Hindi", "English", "Punjabi", "Love"), texts(page(screen, 0), R.id.txtName).subList(0, 4));

        screen.findViewById(R.id.tabTrending).performClick();
        // Trending is type 7.
        waitFor(() -> "Sad Moments 4".equals(first(page(screen, 7), R.id.txtVideoTitle)));

        screen.findViewById(R.id.tabAll).performClick();
        // The all tab hides the pager and shows the grid outside it, type -1 in page().
        assertEquals(View.GONE, screen.findViewById(R.id.viewPager).getVisibility());
        waitFor(() -> "Friendship Day 2".equals(first(page(screen, -1), R.id.txtVideoTitle)));
        // A tile of the two-column grid is wider than tall.
        View thumb = ((RecyclerView) page(screen, -1).findViewById(R.id.recyclerVideos)).getChildAt(0).findViewById(R.id.imgThumb);
        assertTrue(thumb.getLayoutParams().height < thumb.getWidth());
    }

    /**
     * Opens a language from its tab, lists its videos, sorts them, and checks that of two quick
     * sorts only the last one's reply stays.
     */
    @Test
    public void languageOpensItsVideosAndTheFilterReordersThem() throws Exception {
        Screen_Selact screen = openEntry();
        screen.findViewById(R.id.tabLanguage).performClick();
        waitFor(() -> texts(page(screen, 0), R.id.txtName).size() > 4);
        ((RecyclerView) page(screen, 0).findViewById(R.id.recyclerVideos)).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // A language tap opens the list with identifier 12.
        assertEquals(12, intent.getIntExtra("extra_identifyer", 0));

        SearchByValueActivity list = Robolectric.buildActivity(SearchByValueActivity.class, intent).setup().get();
        assertEquals("Hindi", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
        waitFor(() -> "Diwali Wishes 2".equals(first(list.findViewById(R.id.recyclerSearchedVideo), R.id.txtVideoTitle)));
        // The filter item opens the sort choices inside the screen, so the option views can be
        // clicked right after.
        shadowOf(list).clickMenuItem(R.id.menu_filter);
        list.findViewById(R.id.viewMostPopular).performClick();
        waitFor(() -> "Love Song 5".equals(first(list.findViewById(R.id.recyclerSearchedVideo), R.id.txtVideoTitle)));

        // Two sorts chosen before the first answers: only the last one's answer is listed.
        RecyclerView videos = list.findViewById(R.id.recyclerSearchedVideo);
        // Row count of the most popular sort, which the list must end with again.
        int shown = videos.getAdapter().getItemCount();
        shadowOf(list).clickMenuItem(R.id.menu_filter);
        list.findViewById(R.id.viewNewToOld).performClick();
        shadowOf(list).clickMenuItem(R.id.menu_filter);
        list.findViewById(R.id.viewMostPopular).performClick();
        // Two seconds of real time with the looper stopped let both replies arrive before either
        // is delivered, so their callbacks run back to back.
        Thread.sleep(2000);
        waitFor(() -> videos.getAdapter().getItemCount() == shown && "Love Song 5".equals(first(videos, R.id.txtVideoTitle)));
    }

    /**
     * Types part of a title to get suggestions, picks one, then submits typed text, which is
     * matched against tags.
     */
    @Test
    public void searchShowsSuggestionsAndResults() throws Exception {
        openEntry();
        SearchByValueActivity search = openSearch(-1, null);
        // Suggestions come from the local repository, so the test waits until the type 1 sync has
        // stored videos.
        waitFor(() -> new VideoRepository(search).getSyncState(1) > 0);
        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView searchView = search.findViewById(R.id.search_view);
        // The text box inside MaterialSearchView has the platform input id.
        EditText box = searchView.findViewById(android.R.id.input);
        // Typing alone, without submitting, fills the suggestions.
        box.setText("frien");
        RecyclerView suggestions = search.findViewById(R.id.recyclerSuggestion);
        waitFor(() -> texts(suggestions, R.id.txtName).size() == 4);
        assertEquals("Friendship Day 1", first(suggestions, R.id.txtName));

        // Picking a suggestion searches that exact title, shows it as the screen title and closes
        // the search box.
        suggestions.getChildAt(0).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerSearchedVideo);
        waitFor(() -> texts(results, R.id.txtVideoTitle).equals(List.of("Friendship Day 1")));
        assertEquals("Friendship Day 1", ((TextView) search.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(searchView.isSearchOpen());

        // Typed text is searched among the tags: "comedy" is in no title.
        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        box.setText("comedy");
        // onEditorAction with the search action submits the text as the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Four results, all "Funny Clip" titles, found through the "comedy" tag alone.
        waitFor(() -> results.getAdapter().getItemCount() == 4);
        for (String title : texts(results, R.id.txtVideoTitle)) {
            assertTrue(title.startsWith("Funny Clip"));
        }
    }

    /**
     * An accented title saved straight into the repository is offered for a one-letter query.
     */
    @Test
    public void suggestionWithAccentsShowsWhenItsLastLettersMatch() throws Exception {
        SearchByValueActivity search = openSearch(-1, null);
        // Stored directly as type 1, without any sync, to give a title with accents.
        new VideoRepository(search).saveVideos(List.of(new Gson().fromJson("{\"type\":1,\"title\":\"Noël à Séville\"}", VideoItem.class)));
        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) search.findViewById(R.id.search_view).findViewById(android.R.id.input)).setText("e");
        // The title comes back exactly, accents included.
        waitFor(() -> List.of("Noël à Séville").equals(texts(search.findViewById(R.id.recyclerSuggestion), R.id.txtName)));
    }

    /**
     * Tapping the first type 6 video opens the player with its URL, title and thumbnail.
     */
    @Test
    public void tapOnAVideoPlaysIt() throws Exception {
        Screen_Selact screen = openEntry();
        waitFor(() -> first(page(screen, 6), R.id.txtVideoTitle) != null);
        ((RecyclerView) page(screen, 6).findViewById(R.id.recyclerVideos)).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();

        Video_Player player = Robolectric.buildActivity(Video_Player.class, intent).setup().get();
        // Robolectric's VideoView shadow records the path handed to the view, here the clip on the
        // test server.
        assertEquals(server + "files/clip.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals("Friendship Day 2", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        // The thumbnail URL travels in the Image extra.
        assertEquals(server + "files/thumb.png", intent.getStringExtra("Image"));
    }

    /**
     * A file already in the download folder is listed and plays from its path.
     */
    @Test
    public void downloadedListShowsASavedFile() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "TrendingVideo/Landscape");
        dir.mkdirs();
        // The listed title is the part after "_VIDEO_" without ".mp4", as the assertion below
        // shows.
        File saved = new File(dir, "1700000000_VIDEO_Saved clip.mp4");
        // A three-byte file; its content is not checked.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        Screen_Selact screen = openEntry();
        screen.findViewById(R.id.tabDownloads).performClick();
        // The downloads tab is type 9.
        waitFor(() -> List.of("Saved clip").equals(texts(page(screen, 9), R.id.txtVideoTitle)));

        ((RecyclerView) page(screen, 9).findViewById(R.id.recyclerVideos)).getChildAt(0).performClick();
        // The player intent carries the file's absolute path in the Video extra.
        assertEquals(saved.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("Video"));
    }

    /**
     * Downloads a video from the player and finds it in the downloads tab.
     */
    @Test
    public void aVideoDownloadedInThePlayerIsListedInDownloads() throws Exception {
        // The controller is kept so the entry screen can be paused and resumed later.
        ActivityController<Screen_Selact> entry = Robolectric.buildActivity(Screen_Selact.class).setup();
        Screen_Selact screen = entry.get();
        waitFor(() -> first(page(screen, 6), R.id.txtVideoTitle) != null);
        ((RecyclerView) page(screen, 6).findViewById(R.id.recyclerVideos)).getChildAt(0).performClick();
        Video_Player player = Robolectric.buildActivity(Video_Player.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Granted after the player opens but before the tap, so the download starts without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.btnDownload).performClick();
        // The saved toast marks the end of the download.
        waitFor(() -> player.getString(R.string.txt_video_saved).equals(ShadowToast.getTextOfLatestToast()));

        // Paused and resumed, as on a return from the player, before the downloads tab is opened.
        entry.pause().resume();
        screen.findViewById(R.id.tabDownloads).performClick();
        waitFor(() -> List.of("Friendship Day 2").equals(texts(page(screen, 9), R.id.txtVideoTitle)));
        ((RecyclerView) page(screen, 9).findViewById(R.id.recyclerVideos)).getChildAt(0).performClick();
        Intent played = shadowOf(screen).getNextStartedActivity();
        // 2072 bytes is the size of clip.mp4 on the test server; the Fetch test below checks the
        // same number.
        assertEquals(2072, new File(played.getStringExtra("Video")).length());
        // A downloaded file plays without the download button.
        assertEquals(View.GONE, Robolectric.buildActivity(Video_Player.class, played).setup().get().findViewById(R.id.btnDownload).getVisibility());
    }

    /**
     * Without the storage permission the tap asks for it; a refusal downloads nothing and a grant
     * starts the download.
     */
    @Test
    public void downloadWithoutStoragePermissionAsksForItFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_Player.class)
                .putExtra("Video", server + "files/clip.mp4").putExtra("Title", "Clip");
        Video_Player player = Robolectric.buildActivity(Video_Player.class, intent).setup().get();
        player.findViewById(R.id.btnDownload).performClick();
        // The last permission request recorded by the activity's shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // Refused, nothing downloads; granted, the download starts.
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // No toast at all after the refusal.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Granted in the application as well as reported as granted in the result below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts two downloads in the app's Fetch group, lets one finish, and checks that removing the
     * task deletes only the unfinished one's file and closes Fetch.
     */
    @Test
    public void removingTheTaskDeletesTheUnfinishedDownloads() throws Exception {
        // Any screen starts the service, so it also runs for the downloads of the Newvideo section.
        Robolectric.buildActivity(MainAct.class).setup();
        // Opening MainAct starts BackgroundService.
        assertEquals(BackgroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The Fetch instance the app keeps on AppController.
        Fetch fetch = AppController.getInstance().downloadManager;
        // A one-element array, so the anonymous listener can set it.
        boolean[] completed = {false};
        // Only completion matters here; the other callbacks do nothing.
        fetch.addListener(new FetchListener() {
            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            }

            @Override
            public void onCompleted(Download download) {
                completed[0] = true;
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
            }
        });
        // Both files go in the TrendingVideo folder on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "TrendingVideo");
        File done = new File(dir, "done.mp4");
        File partial = new File(dir, "partial.mp4");
        // A server that never answers keeps the second download unfinished; its file holds what came so far.
        try (ServerSocket silent = new ServerSocket(0)) {
            Request complete = new Request(server + "files/clip.mp4", done.getPath());
            // The silent socket takes the connection but never answers, so this request never
            // completes.
            Request unfinished = new Request("http://127.0.0.1:" + silent.getLocalPort() + "/clip.mp4", partial.getPath());
            // Both share the app's download group, the group the service clears.
            complete.setGroupId(AppController.DOWNLOAD_GROUP_ID);
            unfinished.setGroupId(AppController.DOWNLOAD_GROUP_ID);
            fetch.enqueue(complete, null, null);
            fetch.enqueue(unfinished, null, null);
            // Three bytes written by hand give the unfinished download a file on disk to delete.
            Files.write(partial.toPath(), new byte[]{1, 2, 3});
            // Waits for the first download only.
            waitFor(() -> completed[0]);

            // A separate service instance; onTaskRemoved is what Android calls when the app's task
            // is removed.
            BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
            service.onTaskRemoved(new Intent());
            // Runs the clean-up posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The partial file is gone, while the finished one keeps its 2072 bytes.
            assertFalse(partial.exists());
            assertEquals(2072, done.length());
            // Fetch is closed and the service has stopped itself.
            assertTrue(fetch.isClosed());
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }

    /**
     * Syncs both video types into the repository, then checks that suggestions match titles or
     * tags, ignoring case, within the type asked for.
     */
    @Test
    public void suggestionsMatchTitlesAndTagsOfTheTypeOnly() throws Exception {
        VideoRepository repository = new VideoRepository(RuntimeEnvironment.getApplication());
        // Prepares the repository before the syncs write to it.
        repository.initialize();
        // Each sync starts from its type's current sync state.
        new VideoApi().syncVideos(repository, 1, repository.getSyncState(1));
        new VideoApi().syncVideos(repository, 0, repository.getSyncState(0));
        // Type 1's sync state must reach one exact value and type 0's must be above zero, so both
        // syncs have finished.
        waitFor(() -> repository.getSyncState(1) == 1704067200 + 25 * 3600 && repository.getSyncState(0) > 0);

        List<String> titles = new ArrayList<>();
        // "romantic" is in no title, so these five are found by tag, in this order.
        for (VideoItem item : repository.findSuggestions("romantic", 1)) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Love Song 1", "Love Song 2", "Love Song 3", "Love Song 4", "Love Song 5"), titles);
        // Upper-case "LOVE" still finds the type 0 title.
        assertEquals("Love Song Portrait", repository.findSuggestions("LOVE", 0).get(0).getTitle());
        // Type 0 has only one match, none of type 1's love songs.
        assertEquals(1, repository.findSuggestions("love", 0).size());
        assertTrue(repository.findSuggestions("nothing like this", 1).isEmpty());
    }

    /**
     * A full first page of 24 videos with ad rows, then a short last page, after which scrolling
     * asks for nothing more.
     */
    @Test
    public void listLoadsPagesOfTwentyFourWithAdsUntilTheLast() throws Exception {
        SearchByValueActivity search = openSearch(-1, null);
        RecyclerView list = search.findViewById(R.id.recyclerSearchedVideo);
        // 24 videos plus an ad at every fifth position, 5, 10, 15, 20 and 25, give 29 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 29);
        for (int position : new int[]{5, 10, 15, 20, 25}) {
            // View type 4 is the ad row.
            assertEquals(4, list.getAdapter().getItemViewType(position));
        }

        // Scrolling to the last row loads the next page; 31 rows means it added 2 videos and no
        // ad.
        list.smoothScrollToPosition(28);
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        list.smoothScrollToPosition(30);
        // Two seconds of looper time for any further request; the count stays at 31.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(31, list.getAdapter().getItemCount());
        // The short last page does not show the error text.
        assertEquals(View.GONE, search.findViewById(R.id.txtError).getVisibility());
    }

    /**
     * A list whose base URL has nothing listening shows the load error and hides its progress
     * view.
     */
    @Test
    public void listThatCannotLoadSaysSo() throws Exception {
        // The socket is opened only to get a free port and closed at once, so connections to that
        // port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            VideoStatusPrefs.getInstance().putString("baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        SearchByValueActivity search = openSearch(-1, null);
        waitFor(() -> search.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        // The error text is the load_error string.
        assertEquals(search.getString(R.string.load_error), ((TextView) search.findViewById(R.id.txtError)).getText().toString());
        // avLoadData, the loading view, is hidden after the failure.
        assertEquals(View.GONE, search.findViewById(R.id.avLoadData).getVisibility());
    }
}

/*
 * End-to-end Robolectric tests of the home screen FirstAct and the screens it opens, all talking
 * over HTTP to a local TestServer. setUp starts that server, grants the storage permissions and
 * marks the user as already taught, so the tutorial stays hidden; home() builds the screen and
 * waits for the trending list's first title. Helpers move the main looper's clock (idle), select
 * tabs, follow the next started intent (next) and read row titles. Replies arrive off the main
 * thread, so the tests poll with VideoSectionTest.waitFor. useServer points the app at another
 * address, and tests that switch to a dead, silent or refusing server switch back to TestServer in
 * finally, so the rest of the test reaches a working server.
 */
package com.calrenor.status.trendingvideo;

import static com.calrenor.status.trendingvideo.VideoSectionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindS1Act;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindSAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FindVAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FirstAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LangSelectAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LastViewVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.MeDevAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.SetAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.WASocialAppAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments.TrendingFragment;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStorage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import app.network.api.ApiClient;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video section's home screen, its tabs, search, categories, languages, history and more options. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Keeps the language tutorial from opening on the home screen. The first-visit test sets
        // this back to false.
        AppPrefs.setEducatedUser(true);
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due in that span. This is how the tests let delays, animations and posted UI work
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The video titles a list shows, top to bottom. */
    static List<String> titles(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // The null check gives an empty result when no list with that id is showing, for example
        // when it belongs to another tab.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mTvTitle);
            // Rows without a title view, such as the category strip, are skipped, so index 0 is
            // always the first video shown.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static void waitForTitle(Activity activity, int listId, String first) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The titles are read twice because each call scans the rows again. The list may still be
        // empty, or may show old rows, until the reply lands.
        waitFor(() -> titles(root, listId).size() > 0 && titles(root, listId).get(0).equals(first));
    }

    /** Starts the home screen and waits for the trending tab's first page. */
    static ActivityController<FirstAct> home() throws InterruptedException {
        ActivityController<FirstAct> controller = Robolectric.buildActivity(FirstAct.class).setup();
        idle(500);
        // The expected first title depends on the stored orientation: portrait lists start with
        // "Laugh Status" and landscape lists with "Laugh Video".
        waitForTitle(controller.get(), R.id.recycler_fragment, AppPrefs.getOrientation().equals("portrait") ? "Laugh Status" : "Laugh Video");
        return controller;
    }

    static void tab(FirstAct home, int index) {
        ((TabLayout) home.findViewById(R.id.ntb_horizontal)).getTabAt(index).select();
        // Nothing is drawn here, so the pager's scroll to the tab is moved on frame by frame.
        for (int frame = 0; frame < 30; frame++) {
            idle(16);
            home.findViewById(R.id.vp_horizontal).computeScroll();
        }
        // The last half second lets the newly shown tab's fragment start its load.
        idle(500);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // launch in order. If nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent, so the extras the app put on it reach the
        // new screen.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return next;
    }

    @Test
    public void homeLoadsAndSwitchesOrientation() throws Exception {
        FirstAct home = home().get();
        assertEquals("portrait", AppPrefs.getOrientation());
        assertEquals("1.0", AppPrefs.getAppVersion());

        // The landscape item in the bottom navigation changes the stored orientation, and the
        // trending list reloads with landscape videos.
        home.findViewById(R.id.action_landscape).performClick();
        idle(500);
        assertEquals("landscape", AppPrefs.getOrientation());
        waitForTitle(home, R.id.recycler_fragment, "Laugh Video");

        home.findViewById(R.id.action_portrait).performClick();
        idle(500);
        waitForTitle(home, R.id.recycler_fragment, "Laugh Status");
    }

    @Test
    public void aLandscapeOnlyServerShowsTheLandscapeHome() throws Exception {
        // The server's version reply enables landscape videos only.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response reply = chain.proceed(chain.request());
            // Every reply except the version check passes through unchanged.
            if (!chain.request().url().encodedPath().endsWith("GetAppVersion")) return reply;
            // string() uses up the body, so the edited text goes onto the reply as a new body with
            // the old content type.
            String body = reply.body().string().replace("\"portraitVideoEnable\":1", "\"portraitVideoEnable\":0");
            return reply.newBuilder().body(ResponseBody.create(reply.body().contentType(), body)).build();
        }).build();
        // The app's static Retrofit instance is replaced directly so that all of its calls go
        // through this intercepting client. The finally block clears it again through useServer.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, new Retrofit.Builder().baseUrl(TestServer.start()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            FirstAct home = Robolectric.buildActivity(FirstAct.class).setup().get();
            // Only the edited version reply, not a tap, switches the stored orientation to
            // landscape.
            waitFor(() -> AppPrefs.getOrientation().equals("landscape"));
            idle(500);
            waitForTitle(home, R.id.recycler_fragment, "Laugh Video");
            assertEquals(R.id.action_landscape, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        } finally {
            useServer(TestServer.start());
        }
    }

    @Test
    public void eachTabShowsItsList() throws Exception {
        FirstAct home = home().get();
        // Tab 1 shows the popular list.
        tab(home, 1);
        waitForTitle(home, R.id.mRecyclerViewPopularFragment, "Sunset Status");

        tab(home, 2);
        RecyclerView categories = home.findViewById(R.id.mRecyclerViewCateFragment);
        RecyclerView languages = home.findViewById(R.id.mRecyclerViewLanguage);
        // The test server has three languages. Child views are counted, so the wait ends only once
        // the rows have been laid out.
        waitFor(() -> categories.getChildCount() > 0 && languages.getChildCount() == 3);
        assertEquals("Love", ((TextView) categories.getChildAt(0).findViewById(R.id.tvCategory)).getText().toString());
        // Four categories and the ad slot placed before the third, a full row.
        assertEquals(5, categories.getAdapter().getItemCount());
        // View type 1 at position 2 is the full-width ad slot.
        assertEquals(1, categories.getAdapter().getItemViewType(2));

        tab(home, 3);
        // Favourites and downloads are empty at the start of each test, so their empty views show.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mRelEmptyFavorite).getVisibility());
        tab(home, 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mEmptyDownload).getVisibility());
    }

    @Test
    public void afterATabRoundTripTheListsAskForThePageAfterTheRowsShown() throws Exception {
        FirstAct home = home().get();
        RecyclerView trending = home.findViewById(R.id.recycler_fragment);
        // Scrolling far past the end asks for the next page. On trending, 13 items are the strip
        // row plus 10 and 2 videos, one more than the popular list's 12.
        trending.scrollBy(0, 10000);
        waitFor(() -> trending.getAdapter().getItemCount() == 13);
        // An empty third page stops the paging of the list that asked for it.
        trending.scrollBy(0, 10000);
        // The fragment is reached through its static instance to find its own load-more footer.
        View more = TrendingFragment.instance.getView().findViewById(R.id.mRelativeLayoutLoadMore);
        // The footer shows while the request for page 3 is pending and hides once the empty reply
        // arrives.
        assertEquals(View.VISIBLE, more.getVisibility());
        waitFor(() -> more.getVisibility() == View.GONE);

        // Tab 0 is trending, where the counts include the strip row: 11 items on the first page
        // and 13 with page 2.
        roundTripThenPage2(home, 0, R.id.recycler_fragment, 11, 13);
        tab(home, 1);
        roundTripThenPage2(home, 1, R.id.mRecyclerViewPopularFragment, 10, 12);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        FirstAct home = home().get();
        // 13 is trending's count with two pages; the popular list below uses 12, having no strip
        // row.
        failThenPage2(home.findViewById(R.id.recycler_fragment), 13);
        tab(home, 1);
        waitForTitle(home, R.id.mRecyclerViewPopularFragment, "Sunset Status");
        failThenPage2(home.findViewById(R.id.mRecyclerViewPopularFragment), 12);
    }

    /** Scrolls to the end while the server is unreachable, then again once it is back. */
    static void failThenPage2(RecyclerView list, int twoPages) throws Exception {
        // The footer is looked up from the list's grandparent, so the same helper works for the
        // layout of either tab.
        View more = ((View) list.getParent().getParent()).findViewById(R.id.mRelativeLayoutLoadMore);
        // With nothing listening, the request for the next page fails.
        useServer(deadServer());
        try {
            list.scrollBy(0, 10000);
            assertEquals(View.VISIBLE, more.getVisibility());
            // A failed request hides the footer just as a finished one does.
            waitFor(() -> more.getVisibility() == View.GONE);
        } finally {
            useServer(TestServer.start());
        }
        // Scrolling back up a little and then down again makes a fresh scroll to the end, which
        // asks for page 2 again now that the server is back.
        list.scrollBy(0, -300);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == twoPages);
    }

    @Test
    public void aCategoryRefreshEmptiesTheGridAndARefusedReplyShowsTheError() throws Exception {
        FirstAct home = home().get();
        tab(home, 2);
        RecyclerView categories = home.findViewById(R.id.mRecyclerViewCateFragment);
        RecyclerView languages = home.findViewById(R.id.mRecyclerViewLanguage);
        waitFor(() -> categories.getChildCount() > 0 && languages.getChildCount() == 3);
        SwipeRefreshLayout swipe = home.findViewById(R.id.mSwipeRefreshCateFragment);
        View error = ((View) swipe.getParent()).findViewById(R.id.lin_page_error);
        // The socket is bound but never accepts a connection, so the reload stays pending while
        // the emptied lists are checked. try-with-resources closes it afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            useServer("http://127.0.0.1:" + silent.getLocalPort() + "/");
            pull(swipe);
            idle(100);
            // While it reloads, the grid and the strip show none of the entries their lists dropped.
            assertEquals(0, categories.getChildCount());
            assertEquals(0, languages.getChildCount());

            // This server answers with a reply that says it failed, so the second pull ends with
            // the error view instead of a timeout.
            useServer(refusingServer());
            pull(swipe);
            // The error view must be showing and the spinner stopped before the test goes on.
            waitFor(() -> error.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        } finally {
            useServer(TestServer.start());
        }
    }

    /**
     * Pulls the list down: the spinner comes, and as Robolectric runs no view animation, the
     * refresh is handed on as the spinner's arrival hands it.
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing only shows the spinner and does not call the listener, so the listener is
        // read from the private field and called by hand.
        swipe.setRefreshing(true);
        idle(100);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A server on this machine that refuses every request. */
    static String refusingServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets status 200 with a body of success false: the HTTP exchange works,
            // but the app treats the reply as a failure.
            byte[] body = "{\"success\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // The server runs on its own threads and is never stopped here.
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Goes three tabs on and back: the rebuilt list shows its first page, and a scroll brings page 2. */
    static void roundTripThenPage2(FirstAct home, int index, int listId, int firstPage, int twoPages) throws InterruptedException {
        // index + 3 is tab 3 or tab 4, the favourites or downloads tab.
        tab(home, index + 3);
        tab(home, index);
        RecyclerView list = home.findViewById(listId);
        // The rebuilt list starts again from the first page count, not from the count it had
        // before the round trip.
        waitFor(() -> list.getAdapter().getItemCount() == firstPage);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == twoPages);
    }

    @Test
    public void aSearchShowsMatchingVideos() throws Exception {
        FirstAct home = home().get();
        Toolbar toolbar = home.findViewById(R.id._mToolbar);
        // The search menu item opens a text input.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText query = home.findViewById(android.R.id.input);
        assertTrue(query.isShown());
        query.setText("dance");
        // The IME search action closes the input and starts FindVAct with the query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(query.isShown());

        FindVAct results = next(home, FindVAct.class);
        waitForTitle(results, R.id.mRecyclerView, "Dance Status");
        // Only one video on the test server matches "dance".
        assertEquals(Arrays.asList("Dance Status"), titles(results.getWindow().getDecorView(), R.id.mRecyclerView));
    }

    @Test
    public void aCategoryAndALanguageOpenTheirVideos() throws Exception {
        FirstAct home = home().get();
        tab(home, 2);
        RecyclerView categories = home.findViewById(R.id.mRecyclerViewCateFragment);
        RecyclerView languages = home.findViewById(R.id.mRecyclerViewLanguage);
        waitFor(() -> categories.getChildCount() > 0 && languages.getChildCount() == 3);

        // Child 0 is the first category, "Love"; tapping it opens FindSAct.
        categories.getChildAt(0).performClick();
        FindSAct love = next(home, FindSAct.class);
        waitForTitle(love, R.id.mRecyclerListViewVideo, "Dance Status");
        assertEquals(Arrays.asList("Dance Status", "Heartbreak Status", "Sunset Status"),
                titles(love.getWindow().getDecorView(), R.id.mRecyclerListViewVideo));

        // Tapping child 1 of the language strip opens FindS1Act with that language's videos.
        languages.getChildAt(1).performClick();
        FindS1Act english = next(home, FindS1Act.class);
        waitForTitle(english, R.id.mRecyclerListViewVideo, "Holi Status");
        assertEquals(Arrays.asList("Holi Status", "Morning Status", "Heartbreak Status", "Rain Status"),
                titles(english.getWindow().getDecorView(), R.id.mRecyclerListViewVideo));
    }

    @Test
    public void choosingALanguageFiltersTheLists() throws Exception {
        ActivityController<FirstAct> controller = home();
        FirstAct home = controller.get();
        ((Toolbar) home.findViewById(R.id._mToolbar)).getMenu().performIdentifierAction(R.id.action_language, 0);
        LangSelectAct choose = next(home, LangSelectAct.class);
        RecyclerView languages = choose.findViewById(R.id.rvLanguages);
        // Row 0 is "All". Tapping row 2 stores "2" as the default language and closes the picker.
        assertEquals("All", ((TextView) languages.getChildAt(0)).getText().toString());
        languages.getChildAt(2).performClick();
        assertTrue(choose.isFinishing());
        assertEquals("2", new PrefsHelper(home).getString("LANGUAGE_DEFAULT"));

        // Pause and resume make the home screen read the stored language again and reload
        // trending.
        controller.pause().resume();
        idle(500);
        waitForTitle(home, R.id.recycler_fragment, "Holi Status");
        assertEquals(Arrays.asList("Holi Status", "Morning Status", "Heartbreak Status", "Rain Status"),
                titles(home.getWindow().getDecorView(), R.id.recycler_fragment));

        // On the other tabs the screen rebuilds its tabs without the cached lists.
        tab(home, 3);
        // The language changes while favourites are shown, so the resume below takes the path that
        // rebuilds the tabs.
        new PrefsHelper(home).setString("LANGUAGE_DEFAULT", "1");
        controller.pause().resume();
        idle(500);
        tab(home, 0);
        // "Memories Status" first is what language 1 gives on the test server.
        waitForTitle(home, R.id.recycler_fragment, "Memories Status");
    }
    @Test
    public void aFavouriteAndADownloadAppearInTheirTabs() throws Exception {
        FirstAct home = home().get();
        home.findViewById(R.id.action_landscape).performClick();
        idle(500);
        waitForTitle(home, R.id.recycler_fragment, "Laugh Video");
        RecyclerView trending = home.findViewById(R.id.recycler_fragment);
        // Row 0 is the category strip.
        trending.getChildAt(1).performClick();
        LandscapeVideoAct player = next(home, LandscapeVideoAct.class);
        // Both buttons act on the open video: it goes into favourites, and a download starts.
        player.findViewById(R.id.btn_fav_video).performClick();
        player.findViewById(R.id.btn_download_video).performClick();
        // The download is taken as finished once VideoStorage has a saved list.
        waitFor(() -> new VideoStorage(player).loadVideos() != null);
        player.onBackPressed();

        tab(home, 3);
        // mRecycleView is the favourites tab's list.
        waitForTitle(home, R.id.mRecycleView, "Laugh Video");
        tab(home, 4);
        waitForTitle(home, R.id.mRecycleViewDownload, "Laugh Video");
    }

    @Test
    public void historyListsWhatWasPlayedUntilCleared() throws Exception {
        FirstAct home = home().get();
        RecyclerView trending = home.findViewById(R.id.recycler_fragment);
        View trendingMore = home.findViewById(R.id.mRelativeLayoutLoadMore);
        // Child 2 is the second video (child 0 being the strip), "Holi Status", the one history
        // must list.
        trending.getChildAt(2).performClick();
        next(home, PortraitsVideoAct.class).onBackPressed();

        // The more button opens a panel whose rows start other screens; mRelWA opens the watch
        // history.
        home.findViewById(R.id.action_more).performClick();
        idle(500);
        home.findViewById(R.id.mRelWA).performClick();
        LastViewVideoAct history = next(home, LastViewVideoAct.class);
        View screen = history.getWindow().getDecorView();
        assertEquals(Arrays.asList("Holi Status"), titles(screen, R.id.recycler_view_watch_history));

        // Replayed from the history, the player asks Trending for no page, so Back hands the
        // history its own list.
        ((RecyclerView) history.findViewById(R.id.recycler_view_watch_history)).getChildAt(0).performClick();
        // peek leaves the intent in the queue for next(), and keeps a copy to hand the player's
        // result back to history.
        Intent replay = shadowOf(history).peekNextStartedActivity();
        PortraitsVideoAct player = next(history, PortraitsVideoAct.class);
        waitFor(() -> trendingMore.getVisibility() == View.GONE);
        player.onBackPressed();
        // Robolectric does not deliver activity results between the built screens by itself, so
        // the player's result goes to history by hand.
        shadowOf(history).receiveResult(replay, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        idle(100);
        assertEquals(Arrays.asList("Holi Status"), titles(screen, R.id.recycler_view_watch_history));

        home.findViewById(R.id.mRelSet).performClick();
        // Clearing the history in settings shows the toast checked below.
        next(home, SetAct.class).findViewById(R.id.mRelClearHistory).performClick();
        assertEquals("Watch history cleared", ShadowToast.getTextOfLatestToast());
        // A fresh history screen with nothing to list shows its error view.
        history = Robolectric.buildActivity(LastViewVideoAct.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.lin_page_error).getVisibility());
    }

    @Test
    public void eachMoreOptionsRowOpensItsScreen() throws Exception {
        FirstAct home = home().get();
        home.findViewById(R.id.action_more).performClick();
        idle(500);
        // Each row's click must start the screen at the same index.
        int[] rows = {R.id.mRelWAStatus, R.id.mRelSet, R.id.mRelWA, R.id.mRelDevUs};
        Class<?>[] screens = {WASocialAppAct.class, SetAct.class, LastViewVideoAct.class, MeDevAct.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.mRelShare).performClick();
        // Share goes through a chooser, so the real share intent sits in EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calrenor.status.trendingvideo"));
        home.findViewById(R.id.mRelRate).performClick();
        // Rate opens the store page for the app's package.
        assertEquals("market://details?id=com.calrenor.status.trendingvideo", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.mRelPP).performClick();
        assertEquals(home.getString(R.string.privacyPolicyUrl), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.mRelHelp).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto link the scheme-specific part is the address itself.
        assertEquals(home.getString(R.string.mainEmail), mail.getData().getSchemeSpecificPart());

        // A statuses folder in Robolectric's external storage gets one video and a .nomedia file.
        // Only the video reaches the list, with a "Video: " prefix.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        new File(statuses, "a.mp4").createNewFile();
        new File(statuses, ".nomedia").createNewFile();
        ListView list = Robolectric.buildActivity(WASocialAppAct.class).setup().get().findViewById(R.id.lvStatuses);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Video: a.mp4", list.getAdapter().getItem(0));

        MeDevAct about = Robolectric.buildActivity(MeDevAct.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }
    /** Points the app's client at the given server (the client keeps the address it was built with). */
    static void useServer(String url) throws Exception {
        // The cached instance is cleared, so the next request uses a client built for the address
        // stored just below.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        VideoStatusPrefs.getInstance().putString("baseUrl", url);
    }

    /** An address on this machine where nothing listens. */
    static String deadServer() throws Exception {
        // The port is free when the socket is opened. The socket is closed before the address is
        // returned, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void aFirstVisitShowsTheLanguageTutorialThenTheStorageDialog() throws Exception {
        // Not yet taught and without storage permissions, the user first sees the language
        // tutorial and then the storage dialog.
        AppPrefs.setEducatedUser(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirstAct home = home().get();
        idle(2000);
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // TapTargetView is added as the decor view's last child.
        View tutorial = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tutorial instanceof TapTargetView);

        View target = home.findViewById(R.id.action_language);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        tutorial.getLocationOnScreen(origin);
        // The centre of the language item, in the tutorial view's own coordinates. A press and
        // release there counts as tapping the highlighted target.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        tutorial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tutorial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(2000);
        assertTrue(AppPrefs.isEducatedUser());

        // OK in the storage dialog asks for the permissions with request code 123.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);

        // Back as an educated user: the resume and the version reply show one storage dialog.
        FirstAct again = home().get();
        // Two paths could each open the dialog, so the wait is for exactly one dialog showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Refusing the storage dialog closes the home screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineTheVersionCheckOffersARetryThatRestartsTheScreen() throws Exception {
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null active network makes the app see itself as offline, and the dead server makes the
        // version call fail as well.
        network.setActiveNetworkInfo(null);
        useServer(deadServer());
        FirstAct home;
        try {
            home = Robolectric.buildActivity(FirstAct.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rel_no_internet) != null);
        } finally {
            useServer(TestServer.start());
        }
        // The network comes back before retry is tapped.
        network.setActiveNetworkInfo(online);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_no_internet).performClick();
        assertTrue(home.isFinishing());
        // Retry finishes this screen and starts a new FirstAct.
        assertEquals(FirstAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchResultsPageAndSort() throws Exception {
        // Portrait is set first so the search returns the titles asserted below.
        AppPrefs.setOrientation("portrait");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), FindVAct.class)
                .putExtra("query", "status").putExtra("title", "status").putExtra("SearchFrom", "Search");
        FindVAct results = Robolectric.buildActivity(FindVAct.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.mRecyclerView);
        // The first page holds 10 results and page 2 adds 2 more.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Back at the top, the first rows are visible for the sort checks.
        list.scrollToPosition(0);

        // Each choice reloads the first page in its own order.
        View root = results.getWindow().getDecorView();
        // Item 1 puts "Sunset Status" then "Rain Status" first, and the list goes back to one page
        // of 10.
        sort(results, 1);
        waitForTitle(results, R.id.mRecyclerView, "Sunset Status");
        assertEquals("Rain Status", titles(root, R.id.mRecyclerView).get(1));
        assertEquals(10, list.getAdapter().getItemCount());
        sort(results, 2);
        waitFor(() -> titles(root, R.id.mRecyclerView).get(1).equals("Laugh Status"));
        // The header label names the chosen order.
        assertEquals("Most Viewed", ((TextView) results.findViewById(R.id._mTvShortBy)).getText().toString());
    }

    /** Opens the sort menu and picks its item at the given place. */
    static void sort(Activity screen, int item) {
        screen.findViewById(R.id.mLinShorting).performClick();
        // The sort menu is the latest PopupWindow, and its content is a ListView.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // No row view is passed; the item's place serves as both position and id.
        choices.performItemClick(null, item, item);
        idle(100);
    }

    @Test
    public void theRetryButtonLoadsAgainAfterAFailure() throws Exception {
        // The id and title extras say which category FindSAct loads, here "Love".
        Intent love = new Intent(RuntimeEnvironment.getApplication(), FindSAct.class).putExtra("id", 1).putExtra("title", "Love");
        FindSAct category;
        useServer(deadServer());
        try {
            category = Robolectric.buildActivity(FindSAct.class, love).setup().get();
            // With nothing listening, the first load fails and the error view shows.
            waitFor(() -> category.findViewById(R.id.lin_page_error).getVisibility() == View.VISIBLE);
        } finally {
            useServer(TestServer.start());
        }
        // Try-again loads again from the restored server, and the category's first video appears.
        category.findViewById(R.id.btn_try_again).performClick();
        waitForTitle(category, R.id.mRecyclerListViewVideo, "Dance Status");
    }
}

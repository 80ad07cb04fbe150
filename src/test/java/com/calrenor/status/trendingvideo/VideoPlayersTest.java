/*
 * Runs the landscape and portrait video players under Robolectric against an HTTP server started
 * by TestServer.start(), and checks what they show, store and send back. Each test first calls
 * videos(), which starts the server, stores the image and video path prefixes and the orientation
 * the players read, and returns a page of videos. ApiClient then turns that page into the intent
 * that launches a player. Counts are confirmed both in the player's views and by polling the
 * server through serverVideo. The idle helper and the localServer replies drive the timing and
 * failure paths.
 */
package com.calrenor.status.trendingvideo;

import static com.calrenor.status.trendingvideo.VideoSectionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.FavoritesStore;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStorage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.AppVersion;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.Model_cls.ActivityBinder;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.CircleProgressBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network.api.ApiClient;
import app.network.api.ResponseParser;
import app.network.api.VideoService;

/** The landscape and portrait players, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    /**
     * Base address of the running server, set only by videos(), so serverVideo works only after
     * videos() has run in the same test.
     */
    private String server;

    /** FileProvider keeps the storage paths it first saw for the whole run; each test has its own storage. */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        // The static map is read through get(null), and the whole map is cleared; a renamed field
        // makes getDeclaredField throw, so every test would fail in setup.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Reads what the server holds now, past the app's two-second reply cache. */
    private JsonObject serverVideo(int id) throws Exception {
        // Opens a plain URL stream rather than going through the Retrofit client, and
        // try-with-resources closes the reader even when parsing throws.
        try (InputStreamReader in = new InputStreamReader(new URL(server + "MobileAPI/GetVideoById?id=" + id).openStream())) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The first page of one orientation, with the file paths set as the section's home screen sets them. */
    private List<Video> videos(int orientation) throws Exception {
        // A server is started on every call, so videos() has to be the first step of each test.
        server = TestServer.start();
        VideoService service = ApiClient.getRetrofit().create(VideoService.class);
        // The version reply supplies the path prefixes; the portrait test later joins baseUrlVideo
        // with a video's url to get the address the media player is given.
        AppVersion version = ResponseParser.parseAppVersion(service.getAppVersion().execute().body());
        VideoStatusPrefs.getInstance().putString("baseUrlImage", version.getImagePath());
        VideoStatusPrefs.getInstance().putString("baseUrlVideo", version.getVideoPath());
        // 0 maps to "landscape" and any other value to "portrait"; the same int filters the
        // uploads request below.
        AppPrefs.setOrientation(orientation == 0 ? "landscape" : "portrait");
        // Page 1 with room for ten videos; the tests index up to 2, so the reply must hold at
        // least three.
        return ResponseParser.parseVideos(service.getRecentUploads(1, 10, orientation, "0").execute().body());
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void landscapePlayerLikesDownloadsAndShares() throws Exception {
        List<Video> videos = videos(0);
        // Index 1 matches the position passed to the intent, which is why the result intent is
        // later expected to carry position 1.
        Video video = videos.get(1);
        // The player updates the video it was given, so the counts it started with are kept here.
        int likes = video.getLikes(), downloadCount = video.getDownloads(), shares = video.getShare();
        // The plain activity is only built, never set up; it serves solely as the context for the
        // intent.
        Intent intent = ApiClient.createLandscapeIntent(Robolectric.buildActivity(Activity.class).get(), videos, 1);
        LandscapeVideoAct player = Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup().get();
        assertEquals(video.getTitle(), text(player, R.id.text_view_fragement_video_title));

        // Like: into the favourites, with the url and type the player reads from there, and one
        // more like on the server.
        player.findViewById(R.id.btn_fav_video).performClick();
        // get(0) expects the like just made to be the only favourite stored.
        Video favourite = new FavoritesStore(player).getFavorites().get(0);
        assertEquals(video.getId(), favourite.getId());
        assertEquals(video.getUrl(), favourite.getUrl());
        assertEquals("video/mp4", favourite.getType());
        assertEquals(String.valueOf(likes + 1), text(player, R.id.text_view_reaction_count));
        // Any exception counts as "not yet", so a failed read keeps polling instead of failing the
        // test.
        waitFor(() -> {
            try {
                return serverVideo(video.getId()).get("likes").getAsInt() == likes + 1;
            } catch (Exception e) {
                return false;
            }
        });

        // Download: the file lands in StatusVideos and in the downloads list, and is counted.
        player.findViewById(R.id.rel_download).performClick();
        VideoStorage downloads = new VideoStorage(player);
        // loadVideos can return null before the first save, so both the list and the download
        // count are checked in one condition.
        waitFor(() -> downloads.loadVideos() != null && text(player, R.id.tv_download_count).equals(String.valueOf(downloadCount + 1)));
        File file = new File(downloads.loadVideos().get(0).getLocal());
        assertEquals("video/mp4", downloads.loadVideos().get(0).getType());
        // The saved file must match the served file byte for byte in length; the path is relative
        // to the working directory of the test run.
        assertEquals(new File("stubs/server/data/files/videos/landscape.mp4").length(), file.length());
        assertTrue(file.getParent().endsWith("StatusVideos"));
        assertEquals(player.getString(R.string.images_downloaded), ShadowToast.getTextOfLatestToast());

        // Share to WhatsApp: the saved file goes through the FileProvider, and the share is counted.
        player.findViewById(R.id.iv_share_whatsapp).performClick();
        waitFor(() -> text(player, R.id.tv_share_count).equals(String.valueOf(shares + 1)));
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/mp4", share.getType());
        // The authority must match the app's provider; the cache cleared in setup keeps it from
        // resolving against another test's storage paths.
        assertEquals("com.calrenor.status.trendingvideo.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Back hands the list the video as it now stands.
        player.onBackPressed();
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(result.hasExtra("BACK_FRAGMENT"));
        assertEquals(1, result.getIntExtra("position", -1));
        // The key is spelled "MODEl" exactly as the player writes it, so correcting its case here
        // alone would break the lookup.
        Video returned = (Video) result.getSerializableExtra("MODEl");
        assertEquals(likes + 1, returned.getLikes());
        assertEquals(shares + 1, returned.getShare());
    }

    /** Lets time pass, with 5 ms of real time per 100 ms for the player's loading. */
    private static void idle(long millis) throws InterruptedException {
        // Example: idle(5000) runs 50 rounds, so 250 ms of real sleep and 5000 ms of looper time.
        for (long passed = 0; passed < millis; passed += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps pause and then play on the player's controls. */
    private static void pauseAndPlay(Activity player) {
        player.findViewById(R.id.exo_pause).performClick();
        player.findViewById(R.id.exo_play).performClick();
    }

    @Test
    public void landscapePlayerPaysOnceAndCountsFromZeroAgainAfterAPause() throws Exception {
        List<Video> videos = videos(0);
        Activity list = Robolectric.buildActivity(Activity.class).get();
        ActivityController<LandscapeVideoAct> first = Robolectric.buildActivity(LandscapeVideoAct.class,
                ApiClient.createLandscapeIntent(list, videos, 1)).setup();
        // After 5 s of play, pause and play are tapped before the activity itself is paused and
        // resumed.
        idle(5000);
        pauseAndPlay(first.get());
        // The app is left and come back to: the countdown starts again, from zero.
        first.pause().resume();
        idle(3000);
        // progress is private, so it is read by reflection from the view with id
        // mPointProgreesbar.
        Field progress = CircleProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // After 3 s the ring is still under 50, showing it restarted rather than continuing from
        // the 5 s already played.
        assertTrue(progress.getInt(first.get().findViewById(R.id.mPointProgreesbar)) < 50);
        idle(10000);
        // At 13 s after the restart nothing has been paid, and by 17 s ten points have been, so
        // the payment falls in that window.
        assertEquals("0", AppHelper.getPoints());
        idle(4000);
        assertEquals("10", AppHelper.getPoints());
        // Left and come back to after it paid, the video pays no more.
        first.pause().resume();
        // A further 16 s after another pause and resume adds nothing, so a video pays at most
        // once.
        idle(16000);
        assertEquals("10", AppHelper.getPoints());

        // Another video left while it counts pays nothing later.
        first.pause().stop().destroy();
        ActivityController<LandscapeVideoAct> second = Robolectric.buildActivity(LandscapeVideoAct.class,
                ApiClient.createLandscapeIntent(list, videos, 2)).setup();
        idle(5000);
        pauseAndPlay(second.get());
        second.pause().stop().destroy();
        // The second player was stopped about 5 s into its count; 20 s later the total is
        // unchanged at 10.
        idle(20000);
        assertEquals("10", AppHelper.getPoints());
    }

    @Test
    public void aDownloadCutShortLeavesNoFileAndAShareWithNoAddressSendsTheSavedOne() throws Exception {
        List<Video> videos = videos(0);
        Video video = videos.get(1);
        Activity list = Robolectric.buildActivity(Activity.class).get();
        // Overrides the prefix set by videos(), so the download request reaches the dropping
        // server instead of the test server.
        VideoStatusPrefs.getInstance().putString("baseUrlVideo", droppingServer());
        LandscapeVideoAct player = Robolectric.buildActivity(LandscapeVideoAct.class,
                ApiClient.createLandscapeIntent(list, videos, 1)).setup().get();
        player.findViewById(R.id.rel_download).performClick();
        waitFor(() -> player.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The player names a download as title, underscore, id and ".mp4" inside StatusVideos on
        // external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusVideos/" + video.getTitle() + "_" + video.getId() + ".mp4");
        assertFalse(saved.exists());

        // A file saved earlier, shared while the video's address does not parse.
        Files.copy(new File("stubs/server/data/files/videos/landscape.mp4").toPath(), saved.toPath());
        // With an empty prefix the video's address does not parse, yet the share must still send
        // the file already saved.
        VideoStatusPrefs.getInstance().putString("baseUrlVideo", "");
        LandscapeVideoAct again = Robolectric.buildActivity(LandscapeVideoAct.class,
                ApiClient.createLandscapeIntent(list, videos, 1)).setup().get();
        again.findViewById(R.id.iv_share_whatsapp).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("com.whatsapp", shadowOf(again).getNextStartedActivity().getPackage());

        // Shared again while the address answers: the app closes the connection it opened.
        VideoStatusPrefs.getInstance().putString("baseUrlVideo", oneConnectionServer());
        LandscapeVideoAct third = Robolectric.buildActivity(LandscapeVideoAct.class,
                ApiClient.createLandscapeIntent(list, videos, 1)).setup().get();
        third.findViewById(R.id.iv_share_whatsapp).performClick();
        waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
    }

    /** One reply of a server on this machine, written to the connection it was given. */
    private interface Reply {
        /**
         * Exceptions are allowed so that replies can use socket I/O and Thread.sleep directly.
         */
        void to(Socket socket) throws Exception;
    }

    /** A server on this machine that takes one connection at a time and answers each with the reply. */
    private static String localServer(Reply reply) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned address.
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            // The loop never ends and the socket is never closed; the daemon flag keeps this
            // thread from holding the JVM open after the tests.
            while (true) {
                try (Socket socket = server.accept()) {
                    reply.to(socket);
                } catch (Exception e) {
                    // The app closed the connection with the reply unread; the next one is taken.
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** A server that answers a connection only once the app has closed the one before. */
    private static String oneConnectionServer() throws Exception {
        return localServer(socket -> {
            // Content-Length 4 matches the four-byte body "file".
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 4\r\n\r\nfile".getBytes());
            while (socket.getInputStream().read() != -1) {
            }
        });
    }

    /** A server that sends the first bytes of a long file, then drops the connection. */
    private static String droppingServer() throws Exception {
        return localServer(socket -> {
            // It promises 100000 bytes but sends only 4096 zero bytes, so the download must notice
            // the body is short.
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
            socket.getOutputStream().write(new byte[4096]);
            Thread.sleep(300);
            // Linger on with a zero timeout makes the close from try-with-resources reset the
            // connection rather than end it cleanly.
            socket.setSoLinger(true, 0);
        });
    }

    @Test
    public void portraitPlayerRewardsTenCoinsOnceItsRingFills() throws Exception {
        List<Video> videos = videos(1);
        String url = VideoStatusPrefs.getInstance().getString("baseUrlVideo", "") + videos.get(0).getUrl();
        // Registers the media at the joined address with a 12000 ms duration and no preparation
        // delay, so the shadow player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // The application serves as the context here, and the list is copied into an ArrayList
        // before it goes into the intent.
        Intent intent = ApiClient.createPortraitIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(videos), 0);
        PortraitsVideoAct player = Robolectric.buildActivity(PortraitsVideoAct.class, intent).setup().get();
        int views = videos.get(0).getViews();
        // At 9 s of looper time no coins have been given, and by 11 s the toast and points appear,
        // so the reward lands between 9 s and 11 s, before the 12 s end of the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(videos.get(0).getTitle(), text(player, R.id.txtTitle));
        assertEquals("0", AppHelper.getPoints());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals("10", AppHelper.getPoints());
        assertEquals("1", AppHelper.getVideoCount());
        // The reward is also kept under "reward_coins" in the activity's own store, alongside the
        // points and the video count in AppHelper.
        assertEquals(10, new ActivityBinder(player).getInt("reward_coins", 0));

        // The video it showed is in the portrait watch history, and its view was counted.
        assertTrue(new PrefsHelper(player).getString("PortraitWatchHistory").contains(videos.get(0).getTitle()));
        waitFor(() -> {
            try {
                // Strictly greater than the count captured before playback, so the view must
                // actually have reached the server.
                return serverVideo(videos.get(0).getId()).get("views").getAsInt() > views;
            } catch (Exception e) {
                return false;
            }
        });
    }
}

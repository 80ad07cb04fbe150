/*
 * Drives the status, meme, DP and video screens through Robolectric against the HTTP server that
 * TestServer starts, tapping real views and checking the rows, files, database records, intents
 * and notifications that follow. Every test opens its screen with extras(), then polls with
 * await() until loaded() sees the loader gone, because replies come in on network threads while
 * the main looper only runs when a helper idles it. row() measures and lays out a RecyclerView by
 * hand so a row exists to tap, and binding a list's last row is what pages in more data.
 * FavoriteDb is opened on the screen's context to read back the likes, saves and downloads the
 * screens record, and the last test drives DownloadManager2 and DpDownloadManager directly.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_detail.ActivityVideoDetail;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_list.ActivityVideoList;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list.ActivityJokesList;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.s_detail.ActivityStatusDetail;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.status_list.ActivityStatusList;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.ActionListener;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadManager2;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DpDownloadManager;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.VideoActionReceiver;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.StatusListlModel;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.Statusitem;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.api.ApiService;
import app.network.api.ApiClient;

/** The status, memes, DP and video screens of the Newvideo section, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewvideoTest {

    /**
     * Passed unchanged as the first argument of the languages request in setUp.
     */
    private static final String KEY = "E)[i;p9&PMpx";
    /**
     * One Gson instance turns the single-quoted JSON literals below into model objects; fromJson
     * reads such quotes because Gson parses strings leniently.
     */
    private static final Gson gson = new Gson();
    /**
     * Base URL of the test server; the JSON literals append "files/status_api/..." straight after
     * it, so it ends with a slash.
     */
    private String url;

    /**
     * Runs before every test: the server and baseUrl come first, so the languages request below
     * and every screen opened later reach that server.
     */
    @Before
    public void setUp() throws Exception {
        // Returns the same URL for the whole run and writes it into the baseUrl setting again
        // before each test.
        url = TestServer.start();
        // The hub fills the tag chips from the languages reply before opening a list.
        AppController.getInstance().getCategoryItems().addAll(ApiClient.getRetrofit().create(ApiService.class)
                .getLanguages(KEY, "com.way2status.allstatus").execute().body().getData().getCategory());
        // Granted before any screen opens, since the save and download tests expect files to be
        // written at once; downloadWithoutStoragePermissionAsksForItFirst in TrendingVideoTest
        // shows the request that appears without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets replies from the server and the main looper's work arrive until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, sleeping 25 ms of real time so network threads can answer and
        // then running what they posted to the main looper, for about 5 s of wall time in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met on the last idle passes, while one
        // still false fails the test here rather than later with a less clear error.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Advances the paused main looper's clock and runs every task due within the window, which
     * lets timed work such as the video reward timer fire without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Explicit intent for the screen class, carrying the CategoryId and CategoryName extras that
     * the list and detail screens read when created.
     */
    private static Intent extras(Class<? extends Activity> screen, int categoryId, String categoryName) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CategoryId", categoryId).putExtra("CategoryName", categoryName);
    }

    /**
     * A screen counts as loaded only when loader_layout is GONE; a loader left VISIBLE or
     * INVISIBLE keeps await() polling.
     */
    private static boolean loaded(Activity activity) {
        return activity.findViewById(R.id.loader_layout).getVisibility() == View.GONE;
    }

    /** The row at the position, laid out, so its buttons can be tapped. */
    static View row(RecyclerView list, int position) {
        // Only records the target position; nothing moves until the next layout pass below.
        list.scrollToPosition(position);
        // Robolectric runs no layout passes on its own here, so each of up to 10 rounds measures
        // the list at exactly 1080 x 600 px and lays it out, which applies the scroll and binds
        // the rows that fit.
        for (int i = 0; i < 10; i++) {
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            // Null until the row at that adapter position has been bound and laid out, for example
            // while an adapter change posted to the looper is still pending.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
            // About one frame of looper time, letting posted adapter updates run before the next
            // layout round.
            idle(16);
        }
        // After 10 rounds without a holder the position is treated as never appearing, as with a
        // position past the adapter's count.
        throw new AssertionError("no row " + position);
    }

    private static String rowText(RecyclerView list, int position) {
        // Binds the row first, so calling this near the end of a list can also start loading the
        // next page.
        return text(row(list, position), R.id.txt_data);
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the view has no such child.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int imageRes(Activity activity, int id) {
        // Compares drawables by the resource id Robolectric records when a drawable is created
        // from a resource, so it reflects the last resource the screen set on the ImageView.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The intent offered to the chooser last started from the activity. */
    private static Intent chosen(Activity activity) {
        // The chooser carries the real share intent in EXTRA_INTENT; getNextStartedActivity
        // removes the intent it returns, so each call sees the next activity started.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Loads category 1, sorts by latest, filters by a tag, then uses the first row's copy, share,
     * like and save buttons and its tap, all on status 18.
     */
    @Test
    public void statusListLoadsSortsFiltersAndActsOnAStatus() throws Exception {
        ActivityStatusList screen = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 1, "Good Morning")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvListStatus);
        await(() -> loaded(screen));
        // 15 statuses with an ad row before the 4th, 7th, 10th and 13th.
        assertEquals(19, list.getAdapter().getItemCount());

        // The sort reloads the list from its first page and shows the loader again, so the test
        // waits once more.
        screen.findViewById(R.id.btnLatest).performClick();
        await(() -> loaded(screen));
        assertEquals("Hello sunshine, let's make it count.", rowText(list, 0));

        // The chips come from the languages reply: All, Romantic, Friendship, ...
        RecyclerView tags = screen.findViewById(R.id.trending_tags);
        row(tags, 2).performClick();
        await(() -> loaded(screen));
        // Six rows fit five statuses plus the single ad row that goes before the 4th.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Morning is the best time to change your story.", rowText(list, 0));

        // The same bound row is reused for every button, so all actions below apply to the status
        // with id 18.
        View first = row(list, 0);
        first.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Morning is the best time to change your story.", clipboard.getPrimaryClip().getItemAt(0).getText());
        first.findViewById(R.id.btnShare).performClick();
        // The share text is the status text, a blank line, then a link.
        Intent share = chosen(screen);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Morning is the best time to change your story.\n\nhttps://play.google.com/"));
        // Like records the status in Favorite_Status and save in Favorite_Status_Download, both
        // keyed by the id as a string.
        first.findViewById(R.id.btnLike).performClick();
        first.findViewById(R.id.btnSave).performClick();
        // A fresh FavoriteDb on the screen's context reads the records the screen wrote.
        FavoriteDb db = new FavoriteDb(screen);
        assertTrue(db.exists("18", "Favorite_Status", "status_id"));
        assertTrue(db.exists("18", "Favorite_Status_Download", "status_id"));

        // Tapping the row body rather than a button starts the detail screen, with the whole
        // Statusitem passed as a Serializable extra.
        first.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityStatusDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(18, ((Statusitem) detail.getSerializableExtra("StatusListData")).getId().intValue());
    }

    /**
     * Overlaps a sort with a pull to refresh and a scroll, then pages and taps a tag, checking the
     * list ends up consistent each time.
     */
    @Test
    public void statusListRefreshWaitsForItsLoadAndSortsAndTagsStartAfresh() throws Exception {
        ActivityStatusList screen = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 1, "Good Morning")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvListStatus);
        await(() -> loaded(screen));
        // A pull to refresh while a sort's page loads waits for it, and a scroll right after the
        // tap binds none of the cleared rows.
        screen.findViewById(R.id.btnLatest).performClick();
        // Called directly, as the swipe refresh listener would be, while the sort's request is
        // still in flight.
        screen.onRefresh();
        // Runs before any reply is delivered, so the list is laid out while its rows are cleared.
        list.scrollBy(0, 400);
        await(() -> loaded(screen));
        // A tag tapped after paging shows its first page.
        row(list, 18);
        // Binding row 18, the last of 19, pages in the second page; 25 rows means it arrived.
        await(() -> loaded(screen) && list.getAdapter().getItemCount() == 25);
        // Chip 2 is the same tag as in the first test.
        row(screen.findViewById(R.id.trending_tags), 2).performClick();
        await(() -> loaded(screen));
        // Six rows again: the tag's first page alone, with none of the 25 paged rows kept.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** Takes the network away (null) or gives it back. */
    private static NetworkInfo network(NetworkInfo info) {
        // Robolectric's shadow of this manager decides which network the app sees as active.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the caller can hand it back later and restore the connection.
        NetworkInfo before = manager.getActiveNetworkInfo();
        // A null NetworkInfo makes getActiveNetworkInfo return null, which the screens treat as
        // offline.
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    /**
     * Opens a list with no network, checks that a tag tap asks for it again, then feeds an empty
     * reply straight into the screen's callback.
     */
    @Test
    public void statusListOpenedOfflineOrAnsweredWithoutDataStaysUsable() throws Exception {
        // Taken away before the screen is built, so its first load already finds no network and
        // shows a dialog.
        NetworkInfo online = network(null);
        ActivityStatusList screen = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 1, "Good Morning")).setup().get();
        // Offline, a tag tap asks for the network again.
        ShadowDialog.getLatestDialog().dismiss();
        row(screen.findViewById(R.id.trending_tags), 2).performClick();
        // A dialog is showing again after the tap, the first one having been dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Restored before the callback call, so the rest of this test sees a network.
        network(online);
        // A reply without data shows the empty list's message.
        screen.onStatusListLoaded(gson.fromJson("{}", StatusListlModel.class));
        // An object parsed from "{}" carries no data, and the screen shows its empty-list message
        // rather than failing; the message is looked up in the whole window.
        assertEquals("No Status Found !!", text(screen.getWindow().getDecorView(), R.id.txtMessage));
    }

    /**
     * Opens the detail of status 3, toggles a save on a related row, then taps that row to show it
     * in the same screen.
     */
    @Test
    public void statusDetailShowsItsRelatedStatusesAndOpensOneInPlace() throws Exception {
        // download_counter 10 is what the detail screen shows as its view count.
        Statusitem status = gson.fromJson("{'id':3,'text':'A smile in the morning sets the tone for the day.','download_counter':10}", Statusitem.class);
        ActivityStatusDetail screen = Robolectric.buildActivity(ActivityStatusDetail.class,
                extras(ActivityStatusDetail.class, 3, "Good Morning").putExtra("StatusListData", status)).setup().get();
        RecyclerView related = screen.findViewById(R.id.related_data);
        await(() -> loaded(screen));
        // The counter of 10 is shown as "10 Views".
        assertEquals("10 Views", text(screen.getWindow().getDecorView(), R.id.txtDownloadCount));
        // Related statuses come back as a full page: 15 statuses plus 4 ad rows.
        assertEquals(19, related.getAdapter().getItemCount());

        // Saving a related status, then tapping save again, takes it out of the saved ones.
        FavoriteDb db = new FavoriteDb(screen);
        // The first related row is status 1.
        row(related, 0).findViewById(R.id.btnSave).performClick();
        assertTrue(db.exists("1", "Favorite_Status_Download", "status_id"));
        // A second tap on the same button deletes the record the first one made.
        row(related, 0).findViewById(R.id.btnSave).performClick();
        assertFalse(db.exists("1", "Favorite_Status_Download", "status_id"));

        // No new activity is started: the same screen swaps its content to the tapped status and
        // loads that status's related list.
        row(related, 0).performClick();
        // The count check waits past the moment the related list is emptied for the reload.
        await(() -> loaded(screen) && related.getAdapter().getItemCount() > 0);
        assertEquals("Good morning! Today is a new page, write it well.", text(screen.getWindow().getDecorView(), R.id.txt_data_detail));
        assertEquals("Rise and shine, the day is yours.", rowText(related, 0));
        assertEquals(19, related.getAdapter().getItemCount());
    }

    /**
     * Sorts the meme list, likes, saves and shares one meme, and checks that a save started on a
     * closed screen still ends without touching its adapter.
     */
    @Test
    public void memeIsLikedSavedAndShared() throws Exception {
        ActivityJokesList screen = Robolectric.buildActivity(ActivityJokesList.class,
                extras(ActivityJokesList.class, 1, "Funny")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvListJokes);
        await(() -> loaded(screen));
        // The same layout as the status list: 15 items and 4 ad rows.
        assertEquals(19, list.getAdapter().getItemCount());
        // The rows' own loaders do not hold up the sort tabs once the page is in.
        row(list, 0);
        screen.findViewById(R.id.btnLatest).performClick();
        await(() -> loaded(screen));
        // After the latest sort the first meme is "Meme 17", whose id is 116 in the checks below.
        assertEquals("Meme 17", text(row(list, 0), R.id.txtDpTitle));

        FavoriteDb db = new FavoriteDb(screen);
        row(list, 0).findViewById(R.id.btnLike).performClick();
        // Likes go to Favorite_Jokes keyed by jokes_id.
        assertTrue(db.exists("116", "Favorite_Jokes", "jokes_id"));

        // The save starts a download in the background; its record is written only when it
        // finishes.
        row(list, 0).findViewById(R.id.btnSave).performClick();
        // The list opened again while the save runs.
        Robolectric.buildActivity(ActivityJokesList.class, extras(ActivityJokesList.class, 1, "Funny")).setup();
        // The file name joins the meme's name and id: "Meme 17" and "116" give "Meme 17116.jpg",
        // under "Trending Video Status/Memes" on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Trending Video Status/Memes/Meme 17116.jpg");
        // The download record is written at the end, so its presence means the file is complete.
        await(() -> db.exists("116", "Favorite_Jokes_Download", "jokes_id"));
        assertTrue(file.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));

        idle(600);
        row(list, 0).findViewById(R.id.btnShare).performClick();
        Intent share = chosen(screen);
        // Sharing a saved meme sends the file itself as an image stream with a file Uri, not a
        // text.
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A list closed while its save runs is told nothing when the save ends.
        ActivityController<ActivityJokesList> closed = Robolectric.buildActivity(ActivityJokesList.class,
                extras(ActivityJokesList.class, 1, "Funny")).setup();
        RecyclerView closedList = closed.get().findViewById(R.id.rcvListJokes);
        await(() -> loaded(closed.get()));
        // Row 1 is used so this save is for a different meme from the one saved above.
        row(closedList, 1).findViewById(R.id.btnSave).performClick();
        // selectedJoke is the meme the tap started saving, read before the screen goes away.
        String saving = String.valueOf(closed.get().selectedJoke.getId());
        List<String> told = new ArrayList<>();
        // Only onChanged is overridden, so this records whole-list notifications such as
        // notifyDataSetChanged and ignores item-range ones.
        closedList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }
        });
        // Destroyed while the download is still running.
        closed.pause().stop().destroy();
        // The download keeps going and records its result with the screen gone.
        await(() -> db.exists(saving, "Favorite_Jokes_Download", "jokes_id"));
        assertTrue(told.isEmpty());
    }

    /**
     * Opens the meme list offline, reconnects and refreshes, then scrolls during a sort.
     */
    @Test
    public void memesListOpenedOfflineLoadsOnRefreshAndScrollsWhileSorting() throws Exception {
        // Offline from the start, so the screen's first load does not run.
        NetworkInfo online = network(null);
        ActivityJokesList screen = Robolectric.buildActivity(ActivityJokesList.class,
                extras(ActivityJokesList.class, 1, "Funny")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvListJokes);
        // Offline a tag tap loads nothing; back online, a pull to refresh loads the tag's list.
        row(screen.findViewById(R.id.trending_tags), 2).performClick();
        network(online);
        // The refresh loads the list of the tag chosen while offline.
        screen.onRefresh();
        // Also waits for an adapter to be attached, as loaded() looks only at the loader view.
        await(() -> loaded(screen) && list.getAdapter() != null);
        // A scroll right after a sort tap binds none of the cleared rows.
        screen.findViewById(R.id.btnLatest).performClick();
        list.scrollBy(0, 400);
        await(() -> loaded(screen));
    }

    /**
     * Favourites and downloads DP 300 from its detail screen, then checks that a download started
     * on a closed screen leaves that screen as it was.
     */
    @Test
    public void dpIsFavouritedAndDownloaded() throws Exception {
        // The image points at dp1.png on the test server, so the download below fetches a real
        // file.
        DpItem dp = gson.fromJson("{'id':300,'name':'Dp 1','image':'" + url + "files/status_api/dp1.png','view_counter':4}", DpItem.class);
        ActivityDpDetail screen = Robolectric.buildActivity(ActivityDpDetail.class,
                extras(ActivityDpDetail.class, 1, "Cute").putExtra("DpListData", dp)).setup().get();
        await(() -> loaded(screen));
        // Three related DPs come back for this category.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.related_data)).getAdapter().getItemCount());

        FavoriteDb db = new FavoriteDb(screen);
        // Favouriting writes Favorite_DP keyed by dp_id and switches the icon to the filled one.
        screen.findViewById(R.id.dp_detail_iv_fav).performClick();
        assertTrue(db.exists("300", "Favorite_DP", "dp_id"));
        assertEquals(R.drawable.ic_fav_fill, imageRes(screen, R.id.dp_detail_iv_fav));

        screen.findViewById(R.id.dp_detail_iv_download).performClick();
        // The progress layout shows as soon as the tap starts the download.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutProgress).getVisibility());
        await(() -> db.exists("300", "Favorite_DP_Download", "dp_id"));
        // NetworkUtils.getFile gives the path the download writes to; a non-empty file there shows
        // the bytes arrived.
        assertTrue(NetworkUtils.getFile(dp).length() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(R.mipmap.ic_download_complete, imageRes(screen, R.id.dp_detail_iv_download));
        // A second tap takes the favourite out and leaves the download.
        screen.findViewById(R.id.dp_detail_iv_fav).performClick();
        // The favourite and the download are separate records, so removing one leaves the other.
        assertFalse(db.exists("300", "Favorite_DP", "dp_id"));
        assertTrue(db.exists("300", "Favorite_DP_Download", "dp_id"));

        // A screen closed while its download runs is not updated when the download ends.
        DpItem other = gson.fromJson("{'id':301,'name':'Dp 2','image':'" + url + "files/status_api/dp2.png','view_counter':1}", DpItem.class);
        // DP 301 uses dp2.png, so its download is separate from the first one.
        ActivityController<ActivityDpDetail> closed = Robolectric.buildActivity(ActivityDpDetail.class,
                extras(ActivityDpDetail.class, 1, "Cute").putExtra("DpListData", other)).setup();
        await(() -> loaded(closed.get()));
        closed.get().findViewById(R.id.dp_detail_iv_download).performClick();
        // Destroyed while the download runs.
        closed.pause().stop().destroy();
        await(() -> db.exists("301", "Favorite_DP_Download", "dp_id"));
        // Still VISIBLE after the record is written, since the finished download no longer updates
        // this screen's views.
        assertEquals(View.VISIBLE, closed.get().findViewById(R.id.layoutProgress).getVisibility());
    }

    /**
     * Pages the video list, plays a video past its reward time, downloads it, opens it from the
     * notification and shares it, after checking that a screen left early earns nothing.
     */
    @Test
    public void categoryVideoPlaysRewardsCoinsDownloadsAndShares() throws Exception {
        ActivityVideoList list = Robolectric.buildActivity(ActivityVideoList.class,
                extras(ActivityVideoList.class, 1, "Love Songs")).setup().get();
        RecyclerView videos = list.findViewById(R.id.rcvListVideos);
        await(() -> loaded(list));
        // Fifteen rows, with no ad rows on this list.
        assertEquals(15, videos.getAdapter().getItemCount());
        // Binding row 14, the last one, pages in two more videos for 17.
        row(videos, 14);
        await(() -> videos.getAdapter().getItemCount() == 17);

        // The first row's video, "Love Song 17", travels as a ModelVideo under VideoListData.
        row(videos, 0).performClick();
        // getNextStartedActivity consumes this intent, so the next call below returns the third
        // row's.
        Intent open = shadowOf(list).getNextStartedActivity();
        ModelVideo video = (ModelVideo) open.getSerializableExtra("VideoListData");
        assertEquals("Love Song 17", video.getName());
        row(videos, 2).performClick();
        Intent other = shadowOf(list).getNextStartedActivity();
        // Only the videos' own clip can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "files/status_api/clip1.mp4"), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // An accelerometer is added so the detail screen has a sensor to listen to, and its
        // removal can be checked after destroy.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A video left before its 15 s earns nothing; its rotation sensor stops, and its download
        // goes on without it.
        ActivityController<ActivityVideoDetail> left = Robolectric.buildActivity(ActivityVideoDetail.class, other).setup();
        // One second is well under the 15 s the reward needs.
        idle(1000);
        left.get().findViewById(R.id.video_detail_iv_download).performClick();
        // Torn down straight after the download tap, while that download still runs.
        left.pause().stop().destroy();
        // No listener is left on the sensor manager after destroy.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        ActivityVideoDetail screen = Robolectric.buildActivity(ActivityVideoDetail.class, open).setup().get();
        VideoView videoView = screen.findViewById(R.id.video_view);
        // 100 ms of looper time lets the player prepare and start.
        idle(100);
        assertTrue(videoView.isPlaying());
        // 16 s of looper time passes the 15 s mark once, giving 10 points and a video count of 1.
        idle(16000);
        assertEquals("10", AppHelper.getPoints());
        assertEquals("1", AppHelper.getVideoCount());
        // The same 10 coins are also stored under reward_coins in the default preferences.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(screen).getInt("reward_coins", 0));

        FavoriteDb db = new FavoriteDb(screen);
        // Video 416 is the one opened on this screen.
        screen.findViewById(R.id.video_detail_iv_download).performClick();
        // Completion writes fav_video keyed by video_id.
        await(() -> db.exists("416", "fav_video", "video_id"));
        assertEquals(R.mipmap.ic_download_complete, imageRes(screen, R.id.video_detail_iv_download));
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification uses the video id, 416, as its id.
        Notification done = shadowOf(notifications).getNotification(416);
        // The notification's action plays the downloaded file.
        forgetProviderRoots();
        // The saved intent behind the notification's first action goes straight to the receiver,
        // as a tap on the action would send it.
        new VideoActionReceiver().onReceive(screen, shadowOf(done.actions[0].actionIntent).getSavedIntent());
        forgetProviderRoots();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Through the app's provider, as Android 7 and later require.
        assertEquals("content://com.calrenor.status.trendingvideo.provider/downloads/Videos/Love%20Song%2017416.mp4", play.getDataString());
        assertEquals("video/mp4", play.getType());

        idle(2100);
        screen.findViewById(R.id.video_detail_iv_share).performClick();
        Intent share = chosen(screen);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(NetworkUtils.getFile(video)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** FileProvider keeps the roots it read first, but each test has its own external storage. */
    private static void forgetProviderRoots() throws Exception {
        // FileProvider's private static map of path roots already read, reached by name through
        // reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Needed because the field is private.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Pages to the end of the status list and checks that a short page ends paging.
     */
    @Test
    public void statusPagesStopAfterAShortPage() throws Exception {
        ActivityStatusList screen = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 1, "Good Morning")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvListStatus);
        await(() -> loaded(screen));
        // Binds the last of 19 rows, starting page 2.
        row(list, 18);
        await(() -> loaded(screen) && list.getAdapter().getItemCount() == 25);
        // Binding the last of 25 rows after the short page only shows the toast; page stays at 2
        // and the loader stays hidden.
        row(list, 24);
        assertEquals("No More Status !!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.page);
        assertEquals(View.GONE, screen.findViewById(R.id.loader_layout).getVisibility());
    }

    /**
     * Both detail screens must hide their loaders when their requests cannot connect.
     */
    @Test
    public void detailScreensStopLoadingWhenTheServerCannotBeReached() throws Exception {
        Statusitem status = gson.fromJson("{'id':3,'text':'A smile in the morning sets the tone for the day.'}", Statusitem.class);
        DpItem dp = gson.fromJson("{'id':300,'name':'Dp 1','image':'" + url + "files/status_api/dp1.png'}", DpItem.class);
        // VideoHomeTest.useServer swaps the base URL to the address VideoHomeTest.deadServer
        // gives, for this test only.
        VideoHomeTest.useServer(VideoHomeTest.deadServer());
        try {
            ActivityStatusDetail detail = Robolectric.buildActivity(ActivityStatusDetail.class,
                    extras(ActivityStatusDetail.class, 3, "Good Morning").putExtra("StatusListData", status)).setup().get();
            ActivityDpDetail dpDetail = Robolectric.buildActivity(ActivityDpDetail.class,
                    extras(ActivityDpDetail.class, 1, "Cute").putExtra("DpListData", dp)).setup().get();
            // A failed request must still end the loading state, or this wait times out.
            await(() -> loaded(detail) && loaded(dpDetail));
        } finally {
            // Restored in finally, so the rest of the run gets the working URL back even if the
            // wait fails.
            VideoHomeTest.useServer(url);
        }
    }

    /**
     * Checks that when two list screens load at once, each reply goes to the screen whose request
     * it answers.
     */
    @Test
    public void aStatusPageReachesTheScreenThatAskedForIt() throws Exception {
        ActivityStatusList first = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 1, "Good Morning")).setup().get();
        await(() -> loaded(first));
        // Another category's list opens while the first one's new sort is on its way.
        first.findViewById(R.id.btnLatest).performClick();
        // Category 3 opens while the first screen's sort request is pending.
        ActivityStatusList second = Robolectric.buildActivity(ActivityStatusList.class,
                extras(ActivityStatusList.class, 3, "Motivation")).setup().get();
        await(() -> loaded(first) && loaded(second));
        // The first screen shows its own latest sort, not the second screen's category.
        assertEquals("Hello sunshine, let's make it count.", rowText(first.findViewById(R.id.rcvListStatus), 0));
        // Its 4 statuses with an ad row before the 4th.
        assertEquals(5, ((RecyclerView) second.findViewById(R.id.rcvListStatus)).getAdapter().getItemCount());
    }

    /** A joke whose image is the given file of the server. */
    private JokesItem joke(int id, String image) {
        // Every test joke has the name "Rule"; only its id and image differ.
        return gson.fromJson("{'id':" + id + ",'name':'Rule','image':'" + url + "files/status_api/" + image + "'}", JokesItem.class);
    }

    /**
     * Drives DownloadManager2 and DpDownloadManager directly: a finished download records and
     * broadcasts, while a missing file and a cancelled download do neither.
     */
    @Test
    public void finishedDownloadIsRecordedAndAnnouncedButFailedOrCancelledOnesAreNot() throws Exception {
        // Opened on the application context, since no screen is involved.
        FavoriteDb db = new FavoriteDb(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // Collects progress percents and the end call in the order they arrive.
        ActionListener listener = new ActionListener() {
            @Override
            public void onDownloadEnded() {
                heard.add("end");
            }

            @Override
            public void onProgress(int percent) {
                heard.add(String.valueOf(percent));
            }
        };

        JokesItem done = joke(901, "meme2.png");
        // 6 is the action value passed along; the broadcast below carries it back unchanged.
        DownloadManager2.download(done, 6, db);
        // Registered as downloading at once, so the listener can be attached to the running
        // download by its id.
        assertTrue(DownloadManager2.isDownloading("901"));
        DownloadManager2.getDownload("901").setActionListener(listener);
        await(() -> !DownloadManager2.isDownloading("901"));
        // The listener hears 100 and then the end call, in that order.
        assertEquals(List.of("100", "end"), heard);
        assertTrue(db.exists("901", "Favorite_Jokes_Download", "jokes_id"));
        // The first broadcast of the test is the completion of 901.
        Intent announced = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.hk.allstatus2018.jokes.complete", announced.getAction());
        // The action argument given to download() comes back as the action extra.
        assertEquals(6, announced.getIntExtra("action", 0));
        assertEquals(901, ((JokesItem) announced.getSerializableExtra("model_jokes")).getId().intValue());

        heard.clear();
        // none.png does not exist on the server, so this download fails.
        JokesItem missing = joke(902, "none.png");
        DownloadManager2.download(missing, 0, db);
        DownloadManager2.getDownload("902").setActionListener(listener);
        await(() -> !DownloadManager2.isDownloading("902"));
        // A failed download still ends with the end call, but without reaching 100.
        assertEquals(List.of("end"), heard);
        assertFalse(NetworkUtils.getFile(missing).exists());
        // No file and no record are left for the failed download.
        assertFalse(db.exists("902", "Favorite_Jokes_Download", "jokes_id"));

        DpItem dp = gson.fromJson("{'id':905,'name':'Rule','image':'" + url + "files/status_api/dp2.png'}", DpItem.class);
        // Cancelled right after it starts.
        DpDownloadManager.download(dp, 0, db);
        DpDownloadManager.cancelDownload("905");
        // Cancelling removes the id from the running downloads at once.
        assertFalse(DpDownloadManager.isDownloading("905"));
        // About 300 ms of real time, idling after each sleep, so any late callback from the
        // cancelled download would have run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(0);
        }
        assertFalse(db.exists("905", "Favorite_DP_Download", "dp_id"));
        // Still one broadcast: only 901's completion was announced.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}

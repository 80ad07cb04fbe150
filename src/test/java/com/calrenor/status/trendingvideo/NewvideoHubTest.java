/*
 * Runs the hub, MainAct, against a local TestServer. It checks the four tabs, the category,
 * status, meme and DP lists they load, the screens their rows open, the tag lists and the feedback
 * form. Helpers from NewvideoTest wait for background loads, idle the looper and return a bound
 * row. The tab helper switches the pager and then waits for that fragment's list to fill. The tab
 * fragments are singletons from getInstance, so state such as the DP page number outlives a hub.
 * Tests that swap the server restore it in a finally block so later tests can still reach it.
 */
package com.calrenor.status.trendingvideo;

import static com.calrenor.status.trendingvideo.NewvideoTest.await;
import static com.calrenor.status.trendingvideo.NewvideoTest.idle;
import static com.calrenor.status.trendingvideo.NewvideoTest.row;
import static com.calrenor.status.trendingvideo.NewvideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.MainAct;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_list.ActivityVideoList;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list.ActivityJokesList;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.status_list.ActivityStatusList;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.ui.category.status.StatusCategoryFragment;
import app.ui.category.video.VideoCategoryFragment;
import app.ui.dp.DpListFragment;
import app.ui.joke.JokeListFragment;
import server.StatusApi;

/** The Newvideo section's hub, MainAct: its four tabs, what they open, the tag lists and feedback. */
@RunWith(RobolectricTestRunner.class)
public class NewvideoHubTest {

    private ActivityController<MainAct> controller;
    private MainAct hub;

    @Before
    public void setUp() throws Exception {
        // The server starts before the hub so the loads made during setup reach it.
        TestServer.start();
        controller = Robolectric.buildActivity(MainAct.class).setup();
        hub = controller.get();
    }

    /** The tabs' fragments are kept for the next hub, as when the app opens it again. */
    @After
    public void tearDown() {
        // Only the hub is destroyed; the singleton fragments carry on into the next test's hub.
        controller.pause().stop().destroy();
    }

    /** Goes to the tab and returns its list once it has items. */
    private RecyclerView tab(int index, Fragment fragment) throws InterruptedException {
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        RecyclerView list = fragment.getView().findViewById(R.id.data);
        // Lists fill in the background, so await polls until an adapter exists and holds at least
        // one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the row and returns the screen it opens. */
    private Intent open(RecyclerView list, int position) {
        row(list, position).performClick();
        // A row tap launches its screen from the hub, so it is read back as the hub's next started
        // activity.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hubShowsItsFourTabsAndLoadsTheTagLists() throws Exception {
        TabLayout tabs = hub.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("VIDEOS", tabs.getTabAt(0).getText());
        assertEquals("MEMES", tabs.getTabAt(3).getText());
        AppController app = AppController.getInstance();
        // The tag lists arrive in AppController in the background, so the test waits for all five
        // categories before reading them.
        await(() -> app.getCategoryItems().size() == 5);
        assertEquals("Romantic", app.getCategoryItems().get(1).getName());
        assertEquals(2, app.getLanguageItems().size());
        assertEquals("Trending", app.getTagItems().get(0).getName());
        assertEquals("love", app.getSearchItems().get(1).getName());
    }

    @Test
    public void videoAndStatusCategoriesOpenTheirLists() throws Exception {
        RecyclerView videos = tab(0, VideoCategoryFragment.getInstance());
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Love Songs", text(row(videos, 0), R.id.tvCategory));
        Intent videoList = open(videos, 1);
        assertEquals(ActivityVideoList.class.getName(), videoList.getComponent().getClassName());
        // A missing id would read as getIntExtra's default of 0 and fail here.
        assertEquals(2, videoList.getIntExtra("CategoryId", 0));
        assertEquals("Funny Clips", videoList.getStringExtra("CategoryName"));

        RecyclerView statuses = tab(1, StatusCategoryFragment.getInstance());
        assertEquals(3, statuses.getAdapter().getItemCount());
        Intent statusList = open(statuses, 2);
        assertEquals(ActivityStatusList.class.getName(), statusList.getComponent().getClassName());
        assertEquals(3, statusList.getIntExtra("CategoryId", 0));
        assertEquals("Motivation", statusList.getStringExtra("CategoryName"));
    }

    @Test
    public void memesCategoryOpensItsListWithTheLoadedTagChips() throws Exception {
        RecyclerView memes = tab(3, JokeListFragment.getInstance());
        assertEquals("Funny", text(row(memes, 0), R.id.tvCategory));
        Intent intent = open(memes, 1);
        assertEquals(2, intent.getIntExtra("CategoryId", 0));
        assertEquals("Office", intent.getStringExtra("CategoryName"));

        await(() -> AppController.getInstance().getCategoryItems().size() == 5);
        ActivityJokesList list = Robolectric.buildActivity(ActivityJokesList.class, intent).setup().get();
        RecyclerView tags = list.findViewById(R.id.trending_tags);
        assertEquals(5, tags.getAdapter().getItemCount());
        assertEquals("Friendship", text(row(tags, 2), R.id.trending_tag));
    }

    @Test
    public void dpTabPagesAndOpensADp() throws Exception {
        RecyclerView dps = tab(2, DpListFragment.getInstance());
        // The first page: 15 DPs, newest first, with a full-width ad row before the 10th.
        assertEquals(16, dps.getAdapter().getItemCount());
        assertEquals(1, dps.getAdapter().getItemViewType(9));
        // A span size of 3 makes the ad row fill a whole row of the grid.
        assertEquals(3, ((GridLayoutManager) dps.getLayoutManager()).getSpanSizeLookup().getSpanSize(9));
        // The first DP's picture arrives from the server into its row.
        ImageView thumb = row(dps, 0).findViewById(R.id.imgThumbDp);
        // The thumbnail is fetched asynchronously, so the test waits until a drawable is set.
        await(() -> thumb.getDrawable() != null);

        // Showing the last row, even twice while the next page loads, asks for page 2 once.
        row(dps, 15);
        dps.getAdapter().notifyItemChanged(15);
        row(dps, 15);
        // Rows 16 + 2 = 18 and page 2 show that the second bind of the last row, while page 2 was
        // in flight, did not ask for another page.
        await(() -> dps.getAdapter().getItemCount() == 18);
        assertEquals(2, DpListFragment.getInstance().page);
        // Page 2 was short, so it was the last.
        row(dps, 17);
        // Binding the new last row and waiting 500 ms must leave the page at 2, because a short
        // page ends the paging.
        idle(500);
        assertEquals(2, DpListFragment.getInstance().page);

        Intent intent = open(dps, 17);
        assertEquals(ActivityDpDetail.class.getName(), intent.getComponent().getClassName());
        // The DP travels to the detail screen as a Serializable extra.
        assertEquals(300, ((DpItem) intent.getSerializableExtra("DpListData")).getId());
        ActivityDpDetail detail = Robolectric.buildActivity(ActivityDpDetail.class, intent).setup().get();
        assertEquals("Dp 1", text(detail.getWindow().getDecorView(), R.id.dp_detail_tv_name));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        // clickMenuItem runs the options-menu handler, as a tap on the feedback item would.
        shadowOf(hub).clickMenuItem(R.id.action_feedback);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edtName)).setText("Ann");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.edtMessage)).setText("More memes, please");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears only after the server replies, so the test waits for its text.
        await(() -> "Feedback submitted successfully !".equals(ShadowToast.getTextOfLatestToast()));
        // StatusApi.FEEDBACK records every body the server received; the last entry is this
        // submission. app_version is filled in by the app, not typed by the user.
        Map<String, String> received = StatusApi.FEEDBACK.get(StatusApi.FEEDBACK.size() - 1);
        assertEquals("Ann", received.get("name"));
        assertEquals("ann@example.com", received.get("email"));
        assertEquals("More memes, please", received.get("message"));
        assertEquals("1.0", received.get("app_version"));
    }

    /** The grid's own loader, beside its list (each category row has one of the same id). */
    private static View loader(Fragment fragment) {
        // The grid's loader is taken as the second child of the refresh layout's parent rather
        // than by id.
        return ((ViewGroup) fragment.getView().findViewById(R.id.refresh_layout).getParent()).getChildAt(1);
    }

    @Test
    public void categoryGridsStopLoadingWhenARefreshCannotReachTheServer() throws Exception {
        // The first loads are in before the server goes away.
        View videoLoader = loader(VideoCategoryFragment.getInstance());
        View statusLoader = loader(StatusCategoryFragment.getInstance());
        await(() -> videoLoader.getVisibility() == View.GONE && statusLoader.getVisibility() == View.GONE);
        // From here on the app's requests fail. Both loaders must still end up hidden after the
        // failed refreshes.
        VideoHomeTest.useServer(VideoHomeTest.deadServer());
        try {
            VideoCategoryFragment.getInstance().onRefresh();
            StatusCategoryFragment.getInstance().onRefresh();
            await(() -> videoLoader.getVisibility() == View.GONE && statusLoader.getVisibility() == View.GONE);
        } finally {
            // The live server is restored even when the wait fails, because later tests share the
            // singleton fragments.
            VideoHomeTest.useServer(TestServer.start());
        }
    }

    @Test
    public void categoryGridPutsAnAdRowBeforeEveryNinthCategoryAndRefreshReloadsIt() throws Exception {
        StatusCategoryFragment fragment = StatusCategoryFragment.getInstance();
        RecyclerView grid = tab(1, fragment);
        StringBuilder json = new StringBuilder("{'data':[");
        for (int i = 1; i <= 19; i++) {
            json.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'name':'C").append(i).append("'}");
        }
        // Gson reads the single-quoted JSON because fromJson is lenient. Nineteen categories with
        // an ad before every ninth give 19 + 2 = 21 rows: ads at positions 9 and 19, C10 at 10 and
        // C19 at 20.
        fragment.onCategoriesLoaded(new Gson().fromJson(json + "]}", CategoryModel.class));
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(9));
        assertEquals(1, grid.getAdapter().getItemViewType(19));
        assertEquals(2, grid.getAdapter().getItemViewType(20));
        assertEquals("C10", text(row(grid, 10), R.id.tvCategory));

        // The refresh reloads from the server, whose three categories replace the nineteen set
        // here.
        fragment.onRefresh();
        await(() -> grid.getAdapter().getItemCount() == 3);
    }
}

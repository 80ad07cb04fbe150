/*
 * Builds the screen from two pagers. A CustomViewPager, with swiping off, holds the four list
 * pages that VideoPagerAdapter makes for VideoState.currentType. A second ViewPager holds the grid
 * from SingleTabPagerAdapter. The five tab views all call selectTab, which colours the chosen tab,
 * shows one pager and hides the other, and moves the list pager without animation. The selected
 * field remembers the last tab, so a repeated tap on the recent tab can refresh it. The search
 * menu item opens SearchByValueActivity with the same current type.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Activity_l;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.CustomViewPager;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.ScalePageTransformer;
import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoState;
import com.calrenor.status.trendingvideo.R;

import app.ui.adapter.SingleTabPagerAdapter;
import app.ui.adapter.VideoPagerAdapter;
import app.video.core.feed.data.db.VideoRepository;

/**
 * The trending-video section's entry: its four lists of the current video type (recent, languages,
 * trending, downloaded), switched by tabs, then a grid of all its videos, and the search.
 */
public class Screen_Selact extends AppCompatActivity {

    /**
     * Order matters: a position in this array is the tab index that selectTab takes, and positions
     * 0 to 3 line up with the list pager's pages.
     */
    private static final int[] TABS = {R.id.tabRecent, R.id.tabLanguage, R.id.tabTrending, R.id.tabDownloads, R.id.tabAll};

    private CustomViewPager viewPager;
    private ViewPager gridPager;
    private VideoPagerAdapter pagerAdapter;
    /**
     * Starts at -1, so the first selectTab(0) in onCreate does not count as a repeated tap and
     * skips the refresh.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_selact);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The section's store of videos, which the search syncs and its suggestions read.
        new VideoRepository(this).initialize();

        viewPager = findViewById(R.id.viewPager);
        // With swiping off, pages change only through the tab taps.
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        // Every page is kept laid out, so the transformer places the page a tab jumps to.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), VideoState.currentType);
        viewPager.setAdapter(pagerAdapter);

        gridPager = findViewById(R.id.gridPager);
        gridPager.setAdapter(new SingleTabPagerAdapter(getSupportFragmentManager()));

        for (int i = 0; i < TABS.length; i++) {
            // A copy made on each pass, because the lambda needs an effectively final value.
            int index = i;
            findViewById(TABS[i]).setOnClickListener(view -> selectTab(index));
        }
        selectTab(0);
    }

    /** Tabs 0 to 3 are the pages of the lists, 4 the grid. Tapping the shown recent list reloads it. */
    private void selectTab(int index) {
        if (index == 0 && selected == 0) {
            pagerAdapter.refreshRecentFragment();
        }
        selected = index;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorAccent : R.color.white));
        }
        // Example: index 4 hides the list pager and shows the grid. The list pager stays on its
        // last page, since setCurrentItem runs only for indexes 0 to 3.
        viewPager.setVisibility(index < 4 ? View.VISIBLE : View.GONE);
        gridPager.setVisibility(index < 4 ? View.GONE : View.VISIBLE);
        if (index < 4) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);
        // The shared menu's filter item is hidden here; only search is handled below.
        menu.findItem(R.id.menu_filter).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchByValueActivity.class);
            // This key must match, letter for letter, the one the receiving screen reads.
            intent.putExtra("extra_video_indentifyer", VideoState.currentType);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

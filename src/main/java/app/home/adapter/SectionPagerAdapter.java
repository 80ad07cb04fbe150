/*
 * Supplies the four home tabs to a ViewPager. getItem maps positions 0 to 3 to the video category,
 * status category, DP list and joke list fragments, and getPageTitle reads the matching entry from
 * titles. FragmentPagerAdapter calls getItem only when it has no fragment for a position yet, and
 * reuses the ones it has created.
 */
package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.dp.DpListFragment;
import app.ui.joke.JokeListFragment;
import app.ui.category.status.StatusCategoryFragment;
import app.ui.category.video.VideoCategoryFragment;

public class SectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles by position. The order must match the fragments returned by getItem.
     */
    String[] titles = {"VIDEOS", "STATUS", "DP", "MEMES"};

    public SectionPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }



    @Override
    public Fragment getItem(int position) {

            Fragment f = null;
            if (position == 0) {
                // Each tab takes its fragment from that class's getInstance instead of
                // constructing a new one here.
                f = VideoCategoryFragment.getInstance();
            } else if (position == 1) {
                f = StatusCategoryFragment.getInstance();
            } else if (position == 2) {
                f = DpListFragment.getInstance();
            } else if (position == 3) {
                f = JokeListFragment.getInstance();
            }
            // Any position outside 0 to 3 returns null; getCount keeps the pager from asking for
            // one.
            return f;

    }

    @Override
    public int getCount() {
        // Must equal the length of titles and the number of branches in getItem.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
            return titles[position];

    }
}

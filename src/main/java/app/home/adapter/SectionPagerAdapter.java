package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.m;

import app.ui.dp.DpListFragment;
import app.ui.joke.JokeListFragment;
import app.ui.category.status.StatusCategoryFragment;
import app.ui.category.video.VideoCategoryFragment;

public class SectionPagerAdapter extends m {

    /**
     * Tab titles by position. The order must match the fragments returned by c.
     */
    String[] titles = {"VIDEOS", "STATUS", "DP", "MEMES"};

    public SectionPagerAdapter(i_2 supportFragmentManager) {
        super(supportFragmentManager);
    }



    @Override
    public Fragment c(int position) {

            Fragment f = null;
            if (position == 0) {
                f = VideoCategoryFragment.getInstance();
            } else if (position == 1) {
                f = StatusCategoryFragment.getInstance();
            } else if (position == 2) {
                f = DpListFragment.getInstance();
            } else if (position == 3) {
                f = JokeListFragment.getInstance();
            }
            return f;

    }

    @Override
    public int a() {
        // Must equal the length of titles and the number of branches in c.
        return 4;
    }

    @Override
    public CharSequence a(int position) {
            return titles[position];

    }
}

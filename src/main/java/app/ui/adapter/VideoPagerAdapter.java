/*
 * Feeds a four-page pager. Pages 0 and 2 return list fragments built once in the constructor, page
 * 1 returns a language fragment also built once, and page 3 gets a new list fragment on every
 * getItem call. Each fragment receives the videoType given to the constructor.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.fragment.LanguageFragment;
import app.ui.fragment.VideoListFragment;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private int videoType = 0;
    private VideoListFragment recentFragment;
    private LanguageFragment languageFragment;
    private VideoListFragment trendingFragment;

    public VideoPagerAdapter(FragmentManager fm, int videoType) {
        super(fm);
        this.videoType = videoType;
        recentFragment = VideoListFragment.newInstance(6, this.videoType);
        trendingFragment = VideoListFragment.newInstance(7, this.videoType);
        languageFragment = LanguageFragment.newInstance(this.videoType);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 2 or 3, including 1, falls through to languageFragment.
        if (position == 0) {
            return recentFragment;
        } else if (position == 2)
            return trendingFragment;
        else if (position == 3)
            return VideoListFragment.newInstance(9, this.videoType);
        return languageFragment;
    }

    /**
     * Reaches only the page-0 fragment instance held by this adapter.
     */
    public void refreshRecentFragment() {
        recentFragment.refresh();
    }

    @Override
    public int getCount() {
        // Must stay in step with the indices handled in getItem.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }



}

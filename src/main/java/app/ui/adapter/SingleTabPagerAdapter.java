/*
 * Supplies a pager with one page, a VideoGridFragment created in the constructor using whatever
 * VideoState.currentType holds at that moment. getItem returns that same instance for every
 * position. onFilterChanged forwards a filter index to it only when the type equals
 * VideoState.typeDefault.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoState;

import app.ui.fragment.VideoGridFragment;

public class SingleTabPagerAdapter extends FragmentPagerAdapter {

    private VideoGridFragment fragment;

    public SingleTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragment=VideoGridFragment.newInstance(VideoState.currentType);
    }

    public void onFilterChanged(int type,int positionIndex){
        if(type == VideoState.typeDefault) {
            if(fragment !=null) {
                fragment.applyFilter(positionIndex);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}

package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.m;

import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.VideoState;

import app.ui.fragment.VideoGridFragment;

public class SingleTabPagerAdapter extends m {

    private VideoGridFragment fragment;

    public SingleTabPagerAdapter(i_2 fm) {
        super(fm);
        // The type is read once here. Later changes to VideoState.currentType do not reach this
        // fragment.
        fragment=VideoGridFragment.newInstance(VideoState.currentType);
    }

    public void onFilterChanged(int type,int positionIndex){
        // Filter changes apply only for the default type; others are ignored.
        if(type == VideoState.typeDefault) {
            if(fragment !=null) {
                fragment.applyFilter(positionIndex);
            }
        }
    }

    @Override
    public Fragment c(int position) {
        // A single page, so every position returns the same fragment.
        return fragment;
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public CharSequence a(int position) {
        return "";
    }

}

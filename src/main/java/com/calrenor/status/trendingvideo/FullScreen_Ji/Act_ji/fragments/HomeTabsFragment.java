/*
 * Hosts the home screen's five tabs in a ViewPager linked to a TabLayout, with one icon per tab.
 * Each page is a child fragment built with the orientation argument. Each page change reports the
 * tab's title string and index to the host activity, which must be a FirstAct. While the fragment
 * is resumed, an inner receiver listens for the "UpDateBroadCastMain" action and relays it as
 * "UpDateBroadCast" when tab 0 or 1 is showing, or as "UpDateBroadCastActivity" otherwise.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FirstAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LangSelectAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;

import shared.status.video.app.core.adapter.LanguageAdapter;


public class HomeTabsFragment extends BaseFragment implements LanguageAdapter.LanguageListener {
    UpdateReceiver updateReceiver;
    TabLayout tabLayout;
    private View rootView;
    private TabsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Holds one drawable per tab, in page order; setupTabIcons indexes it from 0 to 4 to match
     * getCount.
     */
    private int[] tabIcons = new int[]{R.drawable.ic_main1, R.drawable.ic_main2, R.drawable.ic_main3, R.drawable.ic_main4, R.drawable.ic_main5};
    /**
     * A new Handler replaces this field on every broadcast received.
     */
    public Handler handler;
    public String orientation;

    public HomeTabsFragment() {
    }

    public class UpdateReceiver extends BroadcastReceiver {
        /**
         * The work is posted with zero delay, so it runs on the main looper after onReceive
         * returns. The filter matches by action, but only intents that also carry the
         * "UpDateBroadCastMain" extra are relayed, so one with the action but no extra is dropped.
         */
        public void onReceive(Context context, final Intent intent) {
            HomeTabsFragment.this.handler = new Handler();
            HomeTabsFragment.this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (intent.hasExtra("UpDateBroadCastMain")) {
                        // Tabs 0 and 1 get the list-update action, while tabs 2 to 4 get the
                        // activity-level action.
                        if (HomeTabsFragment.this.viewPager.getCurrentItem() == 0 || HomeTabsFragment.this.viewPager.getCurrentItem() == 1) {
                            final Intent listUpdateIntent = new Intent("UpDateBroadCast");
                            listUpdateIntent.putExtra("UpDateBroadCast", "UpDateBroadCast");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    HomeTabsFragment.this.activity.sendBroadcast(listUpdateIntent);
                                }
                            }, 0);
                            return;
                        }
                        final Intent activityUpdateIntent = new Intent("UpDateBroadCastActivity");
                        activityUpdateIntent.putExtra("UpDateBroadCastActivity", "UpDateBroadCastActivity");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                HomeTabsFragment.this.activity.sendBroadcast(activityUpdateIntent);
                            }
                        }, 0);
                    }
                }
            }, 0);
        }
    }

    /**
     * Stores orientation and the tab to open first, and setupViewPager reads both from this
     * bundle.
     */
    public static HomeTabsFragment newInstance(String orientation, int currentTabIndex) {
        HomeTabsFragment fragment = new HomeTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orientation", orientation);
        bundle.putInt("position", currentTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Orientation is read before the adapter is attached, because getItem passes this field to
     * every child fragment.
     */
    private void setupViewPager() {
        this.orientation = getArguments().getString("orientation");
        this.viewPager = this.rootView.findViewById(R.id.vp_horizontal);
        this.pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        int currentTabIndex = getArguments().getInt("position");
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            // Positions 0 to 4 map to the trending, popular, categories, favorites and downloads
            // titles, and every position is also passed to setSelectedIndex.
            public void onPageSelected(int position) {
                if (position == 0) {
                    ((FirstAct) HomeTabsFragment.this.activity).onSelectionChanged(HomeTabsFragment.this.activity.getString(R.string.txt_trending_status));
                } else if (position == 1) {
                    ((FirstAct) HomeTabsFragment.this.activity).onSelectionChanged(HomeTabsFragment.this.activity.getString(R.string.txt_popular));
                } else if (position == 2) {
                    ((FirstAct) HomeTabsFragment.this.activity).onSelectionChanged(HomeTabsFragment.this.activity.getString(R.string.txt_categories));
                } else if (position == 3) {
                    ((FirstAct) HomeTabsFragment.this.activity).onSelectionChanged(HomeTabsFragment.this.activity.getString(R.string.txt_favorites));
                } else if (position == 4) {
                    ((FirstAct) HomeTabsFragment.this.activity).onSelectionChanged(HomeTabsFragment.this.activity.getString(R.string.txt_downloads));
                }
                ((FirstAct) HomeTabsFragment.this.activity).setSelectedIndex(position);
            }
        });
        getResources().getStringArray(R.array.default_preview);
        this.tabLayout = this.rootView.findViewById(R.id.ntb_horizontal);
        // setupWithViewPager creates one tab per adapter page, five here, and takes each tab's
        // text from getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupTabIcons();
        // Called after the listener is added, so a starting tab other than 0 also reaches
        // onPageSelected and updates FirstAct.
        this.viewPager.setCurrentItem(currentTabIndex);
    }

    /**
     * Relies on the five tabs that setupWithViewPager created, because getTabAt returns null for
     * an index with no tab.
     */
    private void setupTabIcons() {
        this.tabLayout.getTabAt(0).setIcon(this.tabIcons[0]);
        this.tabLayout.getTabAt(1).setIcon(this.tabIcons[1]);
        this.tabLayout.getTabAt(2).setIcon(this.tabIcons[2]);
        this.tabLayout.getTabAt(3).setIcon(this.tabIcons[3]);
        this.tabLayout.getTabAt(4).setIcon(this.tabIcons[4]);
    }

    /**
     * Pairs with onResume: each resume registers a fresh receiver and each pause unregisters it,
     * so broadcasts are handled only while the fragment is resumed.
     */
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(this.updateReceiver);
    }

    public void onResume() {
        super.onResume();
        this.updateReceiver = new UpdateReceiver();
        getActivity().registerReceiver(this.updateReceiver, new IntentFilter("UpDateBroadCastMain"));
    }

    /**
     * The language item opens LangSelectAct, and the method still returns the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_language:
                startActivity(new Intent(this.activity, LangSelectAct.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_first_all, container, false);
        setupViewPager();
        return this.rootView;
    }

    public void onLanguageSelected(Language language) {
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager holds no fragment for
     * that position.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        String pageTitle;

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * pageTitle is not assigned anywhere in this class, so every tab gets a null title.
         */
        public CharSequence getPageTitle(int position) {
            return this.pageTitle;
        }

        /**
         * Positions outside 0 to 4 fall back to TrendingFragment, though with getCount fixed at 5
         * none is requested.
         */
        public Fragment getItem(int i) {
            if (i == 0) {
                return TrendingFragment.newInstance(HomeTabsFragment.this.orientation);
            }
            if (i == 1) {
                return PopularVideoFragment.newInstance(HomeTabsFragment.this.orientation);
            }
            if (i == 2) {
                return CategoryFragment.newInstance(HomeTabsFragment.this.orientation);
            }
            if (i == 3) {
                return FavoriteFragment.newInstance(HomeTabsFragment.this.orientation);
            }
            if (i == 4) {
                return DownloadsFragment.newInstance(HomeTabsFragment.this.orientation);
            }
            return TrendingFragment.newInstance(HomeTabsFragment.this.orientation);
        }

        /**
         * Must stay equal to the length of tabIcons and the indexes used in setupTabIcons.
         */
        public int getCount() {
            return 5;
        }
    }
}

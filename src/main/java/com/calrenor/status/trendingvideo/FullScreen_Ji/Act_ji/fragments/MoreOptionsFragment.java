/*
 * Menu screen of eight rows, each given one action in onCreateView. Four rows open in-app screens
 * with the same enter and exit transition. One shares a store link as plain text through a
 * chooser, and one opens the store listing with a web fallback. One opens the privacy policy URL
 * from a string resource, and one starts an email chooser prefilled with device details. The
 * fragment keeps no state beyond the looked-up views.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LastViewVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.MeDevAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.SetAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.WASocialAppAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.R;

public class MoreOptionsFragment extends BaseFragment {

    /**
     * Each row is found by id in frag_more_option_app during onCreateView, so every id below must
     * exist in that layout before its listener is set.
     */
    RelativeLayout waStatusLayout;
    RelativeLayout settingsLayout;
    RelativeLayout shareLayout;
    RelativeLayout rateLayout;
    RelativeLayout devUsLayout;
    RelativeLayout privacyLayout;
    RelativeLayout helpLayout;

    RelativeLayout watchHistoryLayout;
    private View rootView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.frag_more_option_app, container, false);
        this.waStatusLayout = this.rootView.findViewById(R.id.mRelWAStatus);
        this.settingsLayout = this.rootView.findViewById(R.id.mRelSet);
        this.watchHistoryLayout = this.rootView.findViewById(R.id.mRelWA);
        this.shareLayout = this.rootView.findViewById(R.id.mRelShare);
        this.rateLayout = this.rootView.findViewById(R.id.mRelRate);
        this.devUsLayout = this.rootView.findViewById(R.id.mRelDevUs);
        this.privacyLayout = this.rootView.findViewById(R.id.mRelPP);
        this.helpLayout = this.rootView.findViewById(R.id.mRelHelp);

        this.waStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreOptionsFragment.this.startActivity(new Intent(MoreOptionsFragment.this.activity, WASocialAppAct.class));
                // overridePendingTransition comes right after startActivity so the custom
                // animations apply to this launch.
                MoreOptionsFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        this.settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch pattern as the row above, for the settings screen.
                MoreOptionsFragment.this.startActivity(new Intent(MoreOptionsFragment.this.activity, SetAct.class));
                MoreOptionsFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        // This row opens the watch history, LastViewVideoAct.
        this.watchHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreOptionsFragment.this.startActivity(new Intent(MoreOptionsFragment.this.activity, LastViewVideoAct.class));
                MoreOptionsFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });


        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from the running app, so the shared link matches whatever
                // package the build has.
                String appPackageName = MoreOptionsFragment.this.activity.getPackageName();
                String message = "Download " + MoreOptionsFragment.this.getString(R.string.app_name) + " From :  http://play.google.com/store/apps/details?id=" + appPackageName;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, MoreOptionsFragment.this.getString(R.string.app_name));
                // A chooser titled with the app name lets the user pick the sharing app on every
                // tap instead of using a remembered default.
                MoreOptionsFragment.this.startActivity(Intent.createChooser(shareIntent, MoreOptionsFragment.this.getResources().getString(R.string.app_name)));
            }
        });

        this.rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = MoreOptionsFragment.this.activity.getPackageName();
                try {
                    // The market scheme is handled by an installed store app; if no activity can
                    // handle it, startActivity throws ActivityNotFoundException and the catch
                    // opens the web page instead.
                    MoreOptionsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    // No store app installed, fall back to the web page
                    MoreOptionsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        this.devUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch pattern as the other in-app rows, for MeDevAct.
                MoreOptionsFragment.this.startActivity(new Intent(MoreOptionsFragment.this.activity, MeDevAct.class));
                MoreOptionsFragment.this.activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });

        this.privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the privacyPolicyUrl string resource. Unlike the rate row, no
                // fallback is caught here.
                MoreOptionsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreOptionsFragment.this.getString(R.string.privacyPolicyUrl))));
            }
        });

        this.helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto Uri narrows the choice to apps that handle email.
                // fromParts builds the Uri from the address in the mainEmail resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", MoreOptionsFragment.this.getString(R.string.mainEmail), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, MoreOptionsFragment.this.getString(R.string.txt_report));
                // The body starts with the device details from AppUtils, followed by two line
                // breaks so the user's own text begins below them.
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.getDeviceInfo(MoreOptionsFragment.this.activity) + "\n\n");
                MoreOptionsFragment.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        // The listeners hold references to these rows, so they stay active as long as this view
        // does.
        return this.rootView;
    }
}

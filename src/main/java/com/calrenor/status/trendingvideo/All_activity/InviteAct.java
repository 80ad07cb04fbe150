/*
 * Sends an invitation text with the app's store address through the system share sheet, and
 * records the share with ShareReminder.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.LandScape_Video.Util_l.ShareReminder;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

/**
 * Invites friends: the invitation, with the app's store link, goes out through the share sheet.
 */
public class InviteAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The store address is built from getPackageName(), so it points at whatever
                // package this build runs as.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text)
                        + " https://play.google.com/store/apps/details?id=" + getPackageName());
                // startActivity returns at once, so the share date is updated when the chooser
                // opens, whether or not anything is actually sent.
                startActivity(Intent.createChooser(share, getString(R.string.inviteFriend)));
                // The next reminder to share falls three days after this share.
                new ShareReminder(InviteAct.this).updateShareDate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is set in onResume, so it is set again each time the screen comes back.
        AppHelper.setHeader(this, getResources().getString(R.string.inviteFriend));
    }
}

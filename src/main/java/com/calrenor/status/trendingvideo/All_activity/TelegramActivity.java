/*
 * When the join button is tapped, opens the Telegram channel link from the resources with
 * ACTION_VIEW, and the system picks the app that handles it.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

/**
 * Invites the user to the app's Telegram channel, which opens in the Telegram app or the browser.
 */
public class TelegramActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram);

        findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the telegram_link string resource, so a different channel
                // needs only a resource change.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link))));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is set each time the screen resumes.
        AppHelper.setHeader(this, getResources().getString(R.string.telegram));
    }
}

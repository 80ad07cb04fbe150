/*
 * Shows how many spins, scratch cards and slot spins are left, as read from AppHelper.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;

/**
 * The bonus plays left in each game: spins, scratch cards and slot spins.
 */
public class BonusAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
    }

    @Override
    protected void onResume() {
        // The counts are read in onResume, not onCreate, so they are current after returning from
        // a game that used plays.
        super.onResume();
        AppHelper.setHeader(this, getResources().getString(R.string.bonus));
        ((TextView) findViewById(R.id.tvSpinLeft)).setText("Spin Left : " + AppHelper.getSpinLeft());
        ((TextView) findViewById(R.id.tvScratchLeft)).setText("Scratch Left : " + AppHelper.getScratchLeft());
        ((TextView) findViewById(R.id.tvSlotLeft)).setText("Slot Spin Left : " + AppHelper.getSlotLeft());
    }

    @Override
    public void onBackPressed() {
        // ActivityLauncher handles the back press first; super then closes the screen.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }
}

/*
 * Shows the user's profile and reward counters, with buttons that open MainActivity and RedeemAct.
 * onCreate reads the name, mobile number and a Base64-encoded profile image from the "MyPref"
 * preferences. When that image is missing or cannot be decoded, it falls back to a bundled icon.
 * The counters are filled from AppHelper. The edit button stores the shown bitmap in the static
 * AppConstants.profileBitmap before launching MainActivity. onResume re-reads only the point total
 * and the header, so the other counters keep the values read at creation.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;

public class WalletActivity extends AppCompatActivity {
    public Activity activity;
    SharedPreferences prefs;
    TextView nameText, mobileText, pointTotalText, videoText, scratchText, slotText, spinText;
    CircleImageView profileImage;
    Bitmap profileBitmap;
    Button editButton, withdrawButton;
    Intent intent;

    @Override
    public void onBackPressed() {
        // The launcher's back hook runs before super.onBackPressed(), whose default behaviour
        // finishes this activity.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);

        // Kept in a field so onResume can pass the same activity to setHeader.
        activity = WalletActivity.this;

        AppHelper.setHeader(activity, AppController.getInstance().getResources().getString(R.string.wallet));
        LinearLayout adView = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adView);

        // The same keys are read by other screens of the app.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        profileImage = findViewById(R.id.profile);
        nameText = findViewById(R.id.tvname);
        mobileText = findViewById(R.id.tvmobb);

        // A malformed Base64 string makes decode throw; the exception is only printed, leaving
        // profileBitmap null for the fallback below.
        try {
            String imageBase64 = prefs.getString("image_new", "");
            byte[] byteArray = Base64.decode(imageBase64, Base64.DEFAULT);
            profileBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeByteArray returns null instead of throwing when the bytes are not an image, so
        // this one check covers both that case and a caught exception.
        if (profileBitmap == null) {
            profileBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_user);
        }
        Glide.with(WalletActivity.this).load(profileBitmap).into(profileImage);

        nameText.setText(prefs.getString("name", ""));
        mobileText.setText(prefs.getString("mbl_new", ""));

        pointTotalText = findViewById(R.id.point_total);
        videoText = findViewById(R.id.video_tv);
        slotText = findViewById(R.id.slot_tv);
        scratchText = findViewById(R.id.scratch_tv);
        spinText = findViewById(R.id.spin_tv);
        editButton = findViewById(R.id.bt_edit);
        withdrawButton = findViewById(R.id.bt_Withdraw);

        // These five counters are read once here; only the point total is refreshed later in
        // onResume.
        pointTotalText.setText(AppHelper.getPoints());
        videoText.setText(AppHelper.getVideoCount());
        slotText.setText(AppHelper.getSlotCount());
        scratchText.setText(AppHelper.getScratchCount());
        spinText.setText(AppHelper.getSpinCount());

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(WalletActivity.this, MainActivity.class);
                // The static field is set before the launch, so it holds this screen's bitmap,
                // either decoded or the fallback icon.
                AppConstants.profileBitmap = profileBitmap;
                new ActivityLauncher(WalletActivity.this, intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(WalletActivity.this, RedeemAct.class);
                new ActivityLauncher(WalletActivity.this, intent);
            }
        });
    }


    @Override
    protected void onResume() {
        // Re-reads the total when the user returns from another screen, such as after a
        // withdrawal.
        if (pointTotalText != null)
            pointTotalText.setText(AppHelper.getPoints());
        AppHelper.setHeader(activity, getResources().getString(R.string.wallet));
        super.onResume();
    }
}

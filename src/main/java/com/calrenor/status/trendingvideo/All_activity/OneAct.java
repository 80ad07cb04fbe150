/*
 * Home screen that shows the user's stored name, number, photo and points, and sends taps on its
 * image buttons to other screens, mostly through ActivityLauncher. onCreate reads a bundled JSON
 * asset into paidUsers. A timer built in onResume reads that list every 10 seconds and writes a
 * random entry's name and amount into the broadcast text on the UI thread, and onPause cancels the
 * timer so each resume runs only one. The back key opens an exit dialog instead of closing the
 * screen. The profile photo comes from SharedPreferences "MyPref" as Base64, falls back to a
 * bundled icon, and reaches the editor screen through AppConstants.profileBitmap.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FirstAct;
import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.Screen_Selact;
import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.PaidUser;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.MainAct;
import com.calrenor.status.trendingvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAct extends AppCompatActivity {


    /**
     * Loaded from R.anim.blink in onCreate and started only on the Telegram button.
     */
    Animation blinkAnimation;

    ImageView trendingButton, videoButton, popularButton, walletButton, inviteButton, extraButton, scratchButton, spinnerButton, slotButton;
    ImageView leftArrow, rightArrow;
    TextView nameText, numberText, pointsText;
     /**
      * Starts as the shared profile photo. onCreate replaces it with the stored image, and falls
      * back to ic_user if decoding yields null.
      */
     Bitmap profileBitmap = AppConstants.profileBitmap;
    CircleImageView profileImage;
     ImageView telegramButton;
     /**
      * The private "MyPref" file, whose keys image_new, name and mbl_new fill the header in
      * onCreate.
      */
     SharedPreferences prefs;
    TextView broadcastText;
    /**
     * Filled by loadPaidUsers in onCreate and read from the timer's background thread by the task
     * set up in onResume.
     */
    public ArrayList<PaidUser> paidUsers = new ArrayList<>();
    TimerTask refreshTask;
    /**
     * Non-null only between onResume and onPause, because onPause nulls it after cancelling.
     */
    Timer refreshTimer;
    Toolbar toolbar;
     /**
      * Shared by several click listeners, each of which overwrites it before launching; other
      * listeners declare their own local Intent instead.
      */
     Intent intent;

    /**
     * The exit dialog loads its own banner through AdBannerLoader2, and because it is cancelable,
     * back or an outside tap also closes it. "Yes" finishes this activity together with those
     * below it in the task, then dismisses the dialog; "no" only dismisses it.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.custom_dialog_theme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);

        LinearLayout adView = dialog.findViewById(R.id.ad_view);
        new AdBannerLoader2(this, adView);

        ImageView yesButton = dialog.findViewById(R.id.bt_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAffinity exists only from API level 16, so on older versions "yes" just
                // closes the dialog and the app stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                dialog.dismiss();
            }

        });
        ImageView noButton = dialog.findViewById(R.id.bt_no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }
    /**
     * Expects an object with a "payed_user" array whose elements each hold name, mobile_number,
     * amount, user_image and transaction_id strings. Bad JSON or a missing key throws
     * JSONException, which is printed and ends the loop, so the entries added before it are kept.
     */
    private void loadPaidUsers() {
        try {
            JSONObject root = new JSONObject(readPaidUsersJson());
            JSONArray users = root.getJSONArray("payed_user");
            for (int i = 0; i < users.length(); i++) {
                PaidUser paidUser = new PaidUser();
                JSONObject userJson = users.getJSONObject(i);
                paidUser.setName(userJson.getString("name"));
                paidUser.setMobile(userJson.getString("mobile_number"));
                paidUser.setAmount(userJson.getString("amount"));
                paidUser.setImage(userJson.getString("user_image"));
                paidUser.setTransactionId(userJson.getString("transaction_id"));
                paidUsers.add(paidUser);
                // The whole list is reordered after every add, so it ends in random order.
                Collections.shuffle(paidUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all of paid_user.json from assets into one UTF-8 string, sizing the buffer from
     * available() and filling it with a single read; it returns null on IOException.
     */
    public String readPaidUsersJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("paid_user.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);

        leftArrow = findViewById(R.id.ll_LeftArrow);
        rightArrow = findViewById(R.id.ll_RightArrow);

        broadcastText = findViewById(R.id.broadcast_txt);

        telegramButton = findViewById(R.id.telegram);

        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(OneAct.this, TelegramActivity.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });

        blinkAnimation = AnimationUtils.loadAnimation(OneAct.this, R.anim.blink);
        telegramButton.startAnimation(blinkAnimation);

        LinearLayout adView = findViewById(R.id.ad_view);
        new AdBannerLoader(OneAct.this, adView);

        loadPaidUsers();


        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            // If decoding throws, the exception is printed and profileBitmap keeps the shared
            // AppConstants photo it started with. If the data is not an image, decodeByteArray
            // yields null and the check below puts ic_user in its place.
            String imageBase64 = prefs.getString("image_new", "");
            byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
            profileBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nameText = findViewById(R.id.tv_name);
        numberText = findViewById(R.id.tv_num);
        pointsText = findViewById(R.id.tv_point_toolbar);
        // onResume sets this text again, so coming back from another screen shows the updated
        // balance.
        pointsText.setText(AppHelper.getPoints());
        profileImage = findViewById(R.id.img_photo);

        if (profileBitmap == null) {
            profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
        }
        // Glide takes the Bitmap itself, whether it was decoded from prefs, shared, or the ic_user
        // fallback.
        Glide.with(OneAct.this).load(profileBitmap).into(profileImage);
        nameText.setText(prefs.getString("name", ""));
        numberText.setText(prefs.getString("mbl_new", ""));

        trendingButton = findViewById(R.id.iv_trending);
        videoButton = findViewById(R.id.iv_video);
        popularButton = findViewById(R.id.iv_popular);
        walletButton = findViewById(R.id.iv_wallet);
        inviteButton = findViewById(R.id.iv_invite);
        extraButton = findViewById(R.id.iv_extra);
        spinnerButton = findViewById(R.id.iv_spinner);
        slotButton = findViewById(R.id.iv_sloat);
        scratchButton = findViewById(R.id.iv_scrach);


        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(leftArrow);
                // Unlike every other button here, this one starts its screen with startActivity
                // directly rather than through ActivityLauncher.
                intent = new Intent(OneAct.this, MainActivity.class);
                // As the wallet does, so the editor starts from this photo and keeps it on save.
                AppConstants.profileBitmap = profileBitmap;
                startActivity(intent);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(rightArrow);
                // The right arrow and the wallet button both open WalletActivity.
                intent = new Intent(OneAct.this, WalletActivity.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });

        trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(trendingButton);
                intent = new Intent(OneAct.this, Screen_Selact.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(videoButton);
                // A local Intent, so the shared field is left as the last field-using listener set
                // it.
                Intent intent = new Intent(OneAct.this, MainAct.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        popularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(popularButton);
                intent = new Intent(OneAct.this, FirstAct.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        walletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(walletButton);
                Intent intent = new Intent(OneAct.this, WalletActivity.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(inviteButton);
                Intent intent = new Intent(OneAct.this, InviteAct.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(extraButton);
                Intent intent = new Intent(OneAct.this, BonusAct.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        spinnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(spinnerButton);
                Intent intent = new Intent(OneAct.this, LuckySpinner.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
        scratchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(scratchButton);
                Intent intent = new Intent(OneAct.this, Scratch_Card.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });

        slotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(slotButton);
                Intent intent = new Intent(OneAct.this, SlotMachine.class);
                new ActivityLauncher(OneAct.this, intent);
            }
        });
    }

    /** Stops the ticker while hidden; onResume schedules a new one. */
    @Override
    protected void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // With the field null, the check above skips cancelling on a later pause until
            // onResume has made a new timer.
            refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A new Timer is made on every resume. Its task first runs 5 seconds after resume and then
        // every 10 seconds on the timer's own thread, not the UI thread.
        try {
            refreshTimer = new Timer();
            // Every 10 seconds shows a random paid user's win in the broadcast text
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    int minIndex = 0;
                    // Picks an index from 0 to size-1 inclusive: with 4 users, nextInt(4) returns
                    // 0, 1, 2 or 3.
                    int randomIndex = new Random().nextInt((paidUsers.size() - 1) - minIndex + 1) + minIndex;

                    if (broadcastText != null && paidUsers != null) {
                        String winText = paidUsers.get(randomIndex).getName() + " won " + paidUsers.get(randomIndex).getAmount() + " today";
                        showBroadcast(winText);
                    }
                }
            };
            // Timer.schedule throws IllegalStateException if the timer is cancelled or the task is
            // already scheduled. That exception is caught so the points refresh below still runs.
            refreshTimer.schedule(this.refreshTask, 5000, 10000);
        } catch (IllegalStateException e) {

        }
        pointsText.setText(AppHelper.getPoints());
        super.onResume();
    }
    /**
     * setText must happen on the main thread, so the text captured from the timer thread is posted
     * through runOnUiThread.
     */
    private void showBroadcast(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadcastText.setText(text);
            }
        });
    }
}

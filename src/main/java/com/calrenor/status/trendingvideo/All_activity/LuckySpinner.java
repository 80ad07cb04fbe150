/*
 * Runs a lucky-wheel screen that turns a wheel image, pays coins for the sector it stops on, and
 * updates the spin counters. A tap on the spin button is honoured only when the countdown text
 * reads "Time Left : 00". With no spins left, a dialog can refill them to AppHelper.defaultSpin.
 * Otherwise a 7-second decelerating rotation runs, and its end callback maps the final angle
 * through labelForAngle to a coin value. That callback then adds the points, updates the "spin",
 * "scratchBySpin" and "spinCount" counters, shows the win dialog or a plain message, and starts
 * the AppController timer. The counters are kept as strings in AppHelper and are parsed and
 * rewritten on each spin; `rotation` carries the wheel's end angle into the next spin.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;

import java.util.Random;

public class LuckySpinner extends AppCompatActivity {

    /**
     * One generator shared by every instance, used only to choose how far the wheel turns.
     */
    public static final Random random = new Random();
    /**
     * Twelve 30-degree sectors: index i covers pointer angles from 30i+15 up to 30i+45, so "02" is
     * 15–44, "03" is 45–74, and "01" covers 345–374.
     */
    private static final String[] wheelLabels = new String[]{
            "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};
    public Activity activity;
    public ImageView wheel, spinButton;
    public TextView spinLeftText;
    /**
     * Static, so it always refers to the text view of the most recently created instance of this
     * screen.
     */
    public static TextView timeLeftText;
    /**
     * Degrees at which the last spin ended, above 7000 after any spin; the next spin starts from
     * its remainder modulo 360.
     */
    public int rotation = 0;
    /**
     * True from the start of the animation until its end callback finishes; while true, spin taps
     * do nothing.
     */
    public boolean spinning;
    public int startAngle = 0;
    public LinearLayout inviteLayout;
    public Intent intent;
    public static LinearLayout videoAdLayout;

    @Override
    public void onBackPressed() {
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spinner);
        activity = this;

        // The header text is taken from the application context, so it does not depend on this
        // activity's resources.
        AppHelper.setHeader(activity, AppController.getAppContext().getResources().getString(R.string.luckySpinner));

        LinearLayout adViewLayout = findViewById(R.id.ad_view);
        new AdBannerLoader(this,adViewLayout);
        wheel = findViewById(R.id.imgWheel);
        videoAdLayout = findViewById(R.id.llVideoAd);
        spinButton = findViewById(R.id.imgSpin);
        spinLeftText = findViewById(R.id.tvSpinLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        inviteLayout = findViewById(R.id.llInviteFriend);

        AppHelper.animateView(spinButton);

        spinLeftText.setText("Spin Left : " + AppHelper.getSpinLeft());
        // Starts at "00", so the first spin is allowed as soon as the screen opens.
        timeLeftText.setText("Time Left : " + "00");

        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityLauncher(LuckySpinner.this, null);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(inviteLayout);
                Intent intent = new Intent(activity, InviteAct.class);
                // The invite screen intent goes through ActivityLauncher instead of startActivity;
                // the slide-left transition is requested right after.
                new ActivityLauncher(LuckySpinner.this, intent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        });

        // The spin count is compared as the string "0": red with white text when no spins are
        // left, light gray with black text otherwise.
        if(AppHelper.getSpinLeft().equals("0")){
            spinLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(getResources().getColor(R.color.white));
        }else {
            spinLeftText.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            spinLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        spinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A spin is allowed only when the countdown text reads exactly "Time Left : 00".
                // Any other text shows the wait message instead; a tap while the wheel turns is
                // ignored.
                if(timeLeftText.getText().toString().matches("Time Left : 00")) {
                    // No spins left: the out-of-spin dialog is shown instead of a spin.
                    if (AppHelper.getSpinLeft().equals("0")) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        final View dialogView = inflater.inflate(R.layout.layout_dialog_out_of_spin, activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        // Not cancelable, so only the Watch or Later buttons close it.
                        dialog.setCancelable(false);
                        dialog.show();

                        Button btnWatch = dialogView.findViewById(R.id.btnWatch);
                        Button btnLater = dialogView.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refills the stored spin count to AppHelper.defaultSpin and
                                // restores the light-gray styling before closing the dialog.
                                AppHelper.put("spin", AppHelper.defaultSpin);
                                spinLeftText.setText("Spin Left : " + AppHelper.getSpinLeft());
                                spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                spinLeftText.setTextColor(getResources().getColor(R.color.black));
                                dialog.dismiss();
                            }
                        });

                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    } else if (!spinning) {
                        // Restarts from where fillAfter left the wheel. For example, a previous
                        // rotation of 7123 gives 7123 − 19×360 = 283, so the new animation begins
                        // at 283 degrees.
                        startAngle = rotation % 360;
                        // Ends between 7000 and 7359 degrees, so each spin turns about nineteen
                        // full times plus a random 0–359 degrees.
                        rotation = random.nextInt(360) + 7000;
                        // Both pivot values are 0.5 relative to the view, so the wheel turns
                        // around its own centre.
                        RotateAnimation rotateAnim = new RotateAnimation(startAngle, rotation,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnim.setDuration(7000);
                        // Keeps the wheel at its end angle after the animation; without this it
                        // would snap back, and the next startAngle would no longer match what is
                        // shown.
                        rotateAnim.setFillAfter(true);
                        rotateAnim.setInterpolator(new DecelerateInterpolator());
                        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                                spinning = true;
                                AppHelper.playSound(R.raw.spin_wheel);
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                // Fallback value: angles 0–14 match no sector, labelForAngle
                                // returns null, and parseInt(null) throws, so the catch leaves 1
                                // coin.
                                int coins = 1;
                                try {
                                    // The wheel turns clockwise, so the angle under the pointer is
                                    // 360 minus the resting angle. For rotation 7123 the wheel
                                    // rests at 283, which gives 77. That falls in index 2
                                    // (75–104), whose label "04" pays 4 coins; a rest at 0 gives
                                    // 360, which falls in "01".
                                    coins = Integer.parseInt(labelForAngle(360 - (rotation % 360)));
                                } catch (NumberFormatException e) {
                                }

                                // Each finished spin uses one spin, counts one step toward a
                                // scratch card and adds one to the total spin count.
                                int spinsLeft = Integer.parseInt(AppHelper.getSpinLeft()) - 1;
                                int scratchBySpinLeft = Integer.parseInt(AppHelper.getScratchBySpin()) - 1;
                                int spinCount = Integer.parseInt(AppHelper.getSpinCount()) + 1;

                                AppHelper.addPoints(coins);
                                AppHelper.put("spin", String.valueOf(spinsLeft));
                                AppHelper.put("scratchBySpin", String.valueOf(scratchBySpinLeft));
                                AppHelper.put("spinCount", String.valueOf(spinCount));

                                // The header is set again after addPoints so it is rebuilt from
                                // the updated values.
                                AppHelper.setHeader(activity, getResources().getString(R.string.luckySpinner));
                                spinLeftText.setText("Spin Left : " + AppHelper.getSpinLeft());

                                if(AppHelper.getSpinLeft().equals("0")){
                                    spinLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    spinLeftText.setTextColor(getResources().getColor(R.color.white));
                                }

                                // When the scratch countdown reaches "0" after this spin, the win
                                // dialog offers a scratch card; any other value gets a plain
                                // points message.
                                if (AppHelper.getScratchBySpin().equals("0")){
                                    showWinDialog(String.valueOf(coins));
                                }else{
                                    showMessageDialog(activity, "Congratulations", "You got " + coins + " points!");
                                }
                                // A new timer is created and started after every completed spin.
                                AppController.createLuckySpinnerTimer().start();
                                // Cleared last, so another spin can't start until all counters and
                                // dialogs for this one are done.
                                spinning = false;
                            }
                        });
                        wheel.startAnimation(rotateAnim);
                    }
                }else{
                    AppHelper.showMessage(activity, "Wait","Please wait until 30 seconds to finish.");
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The header is refreshed both here and in onResume, so it also reflects changes made
        // while the screen was away, such as after a scratch card.
        AppHelper.setHeader(activity, getResources().getString(R.string.luckySpinner));
    }

    @Override
    protected void onResume() {
        AppHelper.setHeader(activity, AppController.getAppContext().getResources().getString(R.string.luckySpinner));
        super.onResume();
    }

    /**
     * Walks the sectors from index 0 and stops at the first one whose range contains the angle, or
     * after all twelve. It returns null for angles below 15 or at 375 and above; for example, 77
     * stops at index 2 and returns "04".
     */
    private String labelForAngle(int angle) {
        String value = null;
        int index = 0;
        do {
            if (angle >= 15 * (1 + (index * 2)) && angle < 15 * (3 + (index * 2))) {
                try {
                    value = wheelLabels[index];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ++index;
        } while ((value == null) && (index < wheelLabels.length));
        return value;
    }

    /**
     * A cancelable, themed dialog with a banner ad in its ad_view. Its OK button hands a null
     * intent to ActivityLauncher before dismissing, and any exception while building it is only
     * printed.
     */
    public void showMessageDialog(Activity activity, String title, String msg) {
        try {
            AppHelper.playSound(R.raw.dialog);
            final Dialog dialog = new Dialog(LuckySpinner.this, R.style.custom_dialog_theme);
            dialog.setContentView(R.layout.layout_dialog_common);
            dialog.setCancelable(true);

            LinearLayout adView = dialog.findViewById(R.id.ad_view);
            new AdBannerLoader2(LuckySpinner.this,adView);

            dialog.show();
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvDescription = dialog.findViewById(R.id.tvDescription);
            final TextView btnOk = dialog.findViewById(R.id.btnOk);
            tvTitle.setText(title);
            tvDescription.setText(msg);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.animateClick(btnOk);

                    new ActivityLauncher(LuckySpinner.this, null);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog whose only exit is OK, which opens Scratch_Card with a slide-left
     * transition. The text always promises one scratch card, whatever the coin value.
     */
    public void showWinDialog(String coins) {
        try {
            AppHelper.playSound(R.raw.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View dialogView = inflater.inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            final TextView btnOk = dialogView.findViewById(R.id.btnOk);
            tvTitle.setText("Congratulations");
            tvDescription.setText("You got " + coins + " points!" + " and got " +"1"+" free"+ " scratch " + "card.");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.animateClick(btnOk);
                    alertDialog.dismiss();
                    intent = new Intent(activity, Scratch_Card.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

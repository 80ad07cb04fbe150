/*
 * Runs a three-reel slot game on WheelView reels that move only through scroll(). A tap on the
 * spin button checks, in order, that no spin is running, that the countdown reads zero and that
 * plays remain, and only then scrolls each reel. The reels' scroll listeners count the stops, and
 * the third stop calls onSpinFinished, which scores the symbols, updates the stored counters and
 * starts the countdown timer. The counters live in AppHelper as strings under "slot" and
 * "slotCount".
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Callback_cls.AbstractWheelAdapter;
import com.calrenor.status.trendingvideo.Callback_cls.DampedCosineInterpolator;
import com.calrenor.status.trendingvideo.Callback_cls.OnWheelScrollListener;
import com.calrenor.status.trendingvideo.Callback_cls.WheelView;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import java.util.Random;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;

/**
 * Three-reel slot game. A spin uses one of the "slot" counter's plays; three equal symbols win
 * 50 points, two win 10, none win 1. After each spin the 30 s wait of AppController's slot timer
 * runs.
 */
public class SlotMachine extends AppCompatActivity {

    /**
     * Four symbols; a reel's current item is an index into this array.
     */
    private static final int[] symbols = new int[]{
            R.drawable.slot_cherry, R.drawable.slot_lemon, R.drawable.slot_bell, R.drawable.slot_seven};
    private static final Random random = new Random();

    /** Static so that AppController's slot timer can write the countdown into it. */
    public static TextView timeLeftText;
    private Activity activity;
    private WheelView[] wheels;
    private TextView slotLeftText;
    /**
     * spinning is true from the tap until the third reel stops; stoppedWheels counts the stops
     * within one spin.
     */
    private boolean spinning;
    private int stoppedWheels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);
        activity = this;

        AppHelper.setHeader(activity, getResources().getString(R.string.slotMachine));
        new AdBannerLoader(this, findViewById(R.id.ad_view));

        slotLeftText = findViewById(R.id.tvSlotLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        timeLeftText.setText("Time Left : 00");
        showSlotLeft();

        wheels = new WheelView[]{findViewById(R.id.slot_1), findViewById(R.id.slot_2), findViewById(R.id.slot_3)};
        for (WheelView wheel : wheels) {
            wheel.setViewAdapter(new SymbolAdapter());
            wheel.setCyclic(true);
            wheel.setInterpolator(new DampedCosineInterpolator(0.2, 10));
            // Each reel starts on a random symbol and is disabled.
            wheel.setCurrentItem(random.nextInt(symbols.length));
            wheel.setEnabled(false);
            wheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // The spinning check keeps stops outside a spin from counting. Because the
                    // increment comes before the comparison, the third stop, not the second,
                    // brings the result.
                    if (spinning && ++stoppedWheels == wheels.length) {
                        onSpinFinished();
                    }
                }
            });
        }

        final View spinButton = findViewById(R.id.btnSpin);
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(spinButton);
                if (spinning) {
                    return;
                }
                // The countdown is read from its own text: a spin is allowed only while
                // timeLeftText shows "Time Left : 00", the text set at start and written by the
                // slot timer.
                if (!timeLeftText.getText().toString().equals("Time Left : 00")) {
                    AppHelper.showMessage(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else if (AppHelper.getSlotLeft().equals("0")) {
                    // With no plays left, an ad screen is launched and the counter is set back to
                    // AppHelper.defaultSlot.
                    AppHelper.showMessage(activity, "No spins left", "Watch a video ad to get more spins.");
                    new ActivityLauncher(activity, null);
                    AppHelper.put("slot", AppHelper.defaultSlot);
                    showSlotLeft();
                } else {
                    spinning = true;
                    stoppedWheels = 0;
                    AppHelper.playSound(R.raw.spin_wheel);
                    for (int i = 0; i < wheels.length; i++) {
                        // Each reel moves 20 to 23 items. With 4 symbols, 20 items are five full
                        // turns, so the random extra of 0 to 3 decides where the reel lands: a
                        // reel on item 2 scrolled 23 items rests on (2 + 23) % 4 = 1. The
                        // durations of 2000, 2500 and 3000 ms make the reels stop from left to
                        // right.
                        wheels[i].scroll(20 + random.nextInt(symbols.length), 2000 + i * 500);
                    }
                }
            }
        });
    }

    private void onSpinFinished() {
        spinning = false;
        int first = wheels[0].getCurrentItem(), second = wheels[1].getCurrentItem(), third = wheels[2].getCurrentItem();
        int points;
        // Example: items 3, 3, 3 give 50 points; items 1, 0, 1 match first and third and give 10;
        // items 0, 1, 2 give 1.
        if (first == second && second == third) {
            points = 50;
        } else if (first == second || second == third || first == third) {
            points = 10;
        } else {
            points = 1;
        }
        AppHelper.addPoints(points);
        // The play is taken only after the reels stop, by parsing the string counter as an int;
        // slotCount counts the spins made.
        AppHelper.put("slot", String.valueOf(Integer.parseInt(AppHelper.getSlotLeft()) - 1));
        AppHelper.put("slotCount", String.valueOf(Integer.parseInt(AppHelper.getSlotCount()) + 1));
        // The header is set again after the points are added.
        AppHelper.setHeader(activity, getResources().getString(R.string.slotMachine));
        showSlotLeft();
        AppHelper.showMessage(activity, "Congratulations", "You got " + points + " points!");
        // A new timer is made and started for each spin, and it writes the wait into timeLeftText.
        AppController.createSlotTimer().start();
    }

    private void showSlotLeft() {
        slotLeftText.setText("Spin Left : " + AppHelper.getSlotLeft());
        // A red background with white text marks that no plays are left; otherwise the background
        // is light gray and the text black.
        boolean none = AppHelper.getSlotLeft().equals("0");
        slotLeftText.getBackground().setColorFilter(getResources().getColor(none ? R.color.red : R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
        slotLeftText.setTextColor(getResources().getColor(none ? R.color.white : R.color.black));
    }

    @Override
    public void onBackPressed() {
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /** The reels' symbols, one picture each. */
    private class SymbolAdapter extends AbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            return symbols.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses convertView when it is already an ImageView; otherwise a new one is made.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            image.setImageResource(symbols[index]);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return image;
        }
    }
}

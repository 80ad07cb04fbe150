/*
 * Runs a scratch-card game: a card covers a random points value from 1 to 20, and scratching off
 * more than 30% while scratches remain awards those points through AppHelper. The scratch count
 * and the play count are kept as strings in AppHelper storage, and each reveal reads, parses and
 * writes them back. After a reveal, updateScratchState recolours the counter and calls
 * setupScratchCard, which swaps in a fresh card. A dialog reports the award, and the shown value
 * is drawn again two seconds later. When no scratches are left, a watch button refills them to
 * AppHelper.defaultScratch.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;
import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;
import scratch.card.view.ScratchView;

import java.util.Random;

public class Scratch_Card extends AppCompatActivity {

    /**
     * Set to this in onCreate and used where the inner listeners need the activity.
     */
    Activity activity;
    TextView pointsText;
    /**
     * These views are public static so other classes can reach them, which also means they hold
     * the views of whichever instance last ran onCreate.
     */
    public static TextView messageText;
    TextView scratchLeftText;
    /**
     * The value shown in pointsText and awarded on a reveal; pickRandomPoints rewrites it.
     */
    int point;
    LinearLayout inviteLayout;
    public static LinearLayout videoAdLayout;
    public static LinearLayout messageLayout;
    public static TextView timeLeftText;
    public static Button watchButton;
    public static RelativeLayout mainLayout;
    Intent intent;

    /**
     * Called from onCreate and from updateScratchState, so the card is rebuilt after every reveal.
     */
    private void setupScratchCard() {
        mainLayout = findViewById(R.id.mainreal);
        // One card at a time: the card shown before, scratched or not, is taken off first.
        if (mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof ScratchView) {
            mainLayout.removeViewAt(mainLayout.getChildCount() - 1);
        }
        // The card is added last, so it is drawn above mainreal's other children, and the check
        // above relies on that position to find it.
        ScratchView scratchView = new ScratchView(this);
        mainLayout.addView(scratchView);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scratch_drawable));

        scratchView.setOnScratchListener(new ScratchView.OnScratchListener() {

            @Override
            public void onScratch(ScratchView view, float visiblePercent) {

                // The card counts as revealed once more than 30% is scratched off, and only
                // while scratches are left
                if (visiblePercent > 0.3 && Integer.parseInt(AppHelper.getScratchLeft()) > 0) {

                    // The card is hidden at once; updateScratchState below removes it and adds a
                    // fresh one.
                    scratchView.setVisibility(View.GONE);


                    // Example: a stored scratch of "3" and scratchCount of "5" are written back as
                    // "2" and "6".
                    int scratchesLeft = (Integer.parseInt(AppHelper.getScratchLeft()));
                    scratchesLeft--;

                    int scratchPlayCount = (Integer.parseInt(AppHelper.getScratchCount()));
                    scratchPlayCount++;

                    // Awards the current point, which is the value on screen now. The new value is
                    // drawn only two seconds later, so the dialog names the same number that was
                    // added: with point 7, 7 is added and the dialog reads You got 7 points!
                    AppHelper.addPoints(point);
                    AppHelper.put("scratch", String.valueOf(scratchesLeft));
                    AppHelper.put("scratchCount", String.valueOf(scratchPlayCount));

                    scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
                    AppHelper.setHeader(activity, getResources().getString(R.string.scratchCard));

                    updateScratchState();

                    showDialog(activity, "Congratulations", "You got " + point + " points!");

                    // After the delay, pickRandomPoints sets point again, so the next card pays
                    // whatever is shown then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pointsText.setText(pickRandomPoints() + " Pt");
                        }
                    }, 2000);

                    AppController.createScratchTimer().start();

                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch__card);
        activity = this;

        LinearLayout adView = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adView);
        AppHelper.setHeader(activity, getResources().getString(R.string.scratchCard));

        pointsText = findViewById(R.id.tvPoint);
        watchButton = findViewById(R.id.btnWatch);
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        scratchLeftText = findViewById(R.id.tvScratchLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        videoAdLayout = findViewById(R.id.llVideoAd);
        inviteLayout = findViewById(R.id.llInviteFriend);


        // The card is set up before the text, and pickRandomPoints both sets point and returns it
        // for display.
        setupScratchCard();
        pointsText.setText(pickRandomPoints() + " Pt");

        scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
        timeLeftText.setText("Time Left : 00");

        // The counter is stored as a string, so zero is matched as "0". The watch prompt appears
        // only when AppController.timerRunning is false.
        if (AppHelper.getScratchLeft().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            if (!AppController.timerRunning) {
                messageText.setText("Please watch video ad to get more scratch.");
                watchButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(videoAdLayout);
                // The ActivityLauncher is built with a null intent, and unlike the watch button
                // this path adds no scratches.
                new ActivityLauncher(Scratch_Card.this, null);
            }
        });

        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityLauncher(Scratch_Card.this, null);

                // Refill the scratches with the default amount
                AppHelper.put("scratch", AppHelper.defaultScratch);
                // The refill and the hiding of the prompt run in the same tap, straight after the
                // ActivityLauncher call returns.
                scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
                updateScratchState();
                watchButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.animateClick(inviteLayout);
                intent = new Intent(activity, InviteAct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onResume() {
        AppHelper.setHeader(activity, getResources().getString(R.string.scratchCard));
        super.onResume();
    }

    public String pickRandomPoints() {
        Random random = new Random();
        // nextInt(20) gives 0 to 19, so point runs from 1 to 20: a draw of 0 gives 1 and a draw of
        // 19 gives 20.
        point = random.nextInt(20) + 1;
        return String.valueOf(point);
    }

    /**
     * Both branches rebuild the card, and only the counter colours differ: red with white text at
     * "0", light gray with black otherwise.
     */
    public void updateScratchState() {
        if (AppHelper.getScratchLeft().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            setupScratchCard();
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
            setupScratchCard();
        }
    }

    @Override
    public void onBackPressed() {

        new ActivityLauncher(Scratch_Card.this).showOnBack();
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so it applies to the finish that call
        // starts.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void showDialog(Activity activity, String title, String message) {
        // Any exception while building or showing the dialog is printed and dropped. Because the
        // points were already added before this call, a reveal still counts even if no dialog
        // appears.
        try {
            AppHelper.playSound(R.raw.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated against the content view only to get layout params, without attaching; the
            // builder attaches the view instead.
            View dialogView = inflater.inflate(R.layout.layout_dialog_common, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(Scratch_Card.this);
            builder.setView(dialogView);

            LinearLayout adView=dialogView.findViewById(R.id.ad_view);
            new AdBannerLoader2(Scratch_Card.this,adView);
            final AlertDialog dialog = builder.create();
            // The dialog is not cancelable, so the OK button is the only way to close it.
            dialog.setCancelable(false);
            dialog.show();

            TextView titleTextView = dialogView.findViewById(R.id.tvTitle);
            TextView messageTextView = dialogView.findViewById(R.id.tvDescription);
            TextView okButton = dialogView.findViewById(R.id.btnOk);

            titleTextView.setText(title);
            messageTextView.setText(message);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppHelper.animateClick(okButton);
                    new ActivityLauncher(Scratch_Card.this, null);
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

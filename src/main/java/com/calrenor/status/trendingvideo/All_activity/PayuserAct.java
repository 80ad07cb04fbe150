/*
 * Payment request screen that shows the stored mobile number and checks the amount passed in the
 * launching intent against the user's current points. Tapping the request button opens a dialog
 * that cannot be cancelled. If the points cover the amount, the dialog keeps its layout's own
 * title and message, and OK subtracts the amount from the points; otherwise it shows "Sorry" and
 * OK only closes it. hasEnoughCoins is set on each tap and read by the OK listener of the dialog
 * that tap opened.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.ActivityBinder;
import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.ads.AdBannerLoader2;

public class PayuserAct extends AppCompatActivity {
     /**
      * A boxed Boolean set to false in the constructor, so the OK listener never unboxes null.
      */
     Boolean hasEnoughCoins;
    /**
     * Read from EXTRA_POINTS and 0 when that extra is absent, which any balance of 0 or more
     * covers.
     */
    int amount = 0;
     ActivityBinder session;
    TextView numberText;
    TextView requestButton;

    public PayuserAct() {
        hasEnoughCoins = false;
    }

    @Override
    public void onBackPressed() {
        // Calls ActivityLauncher's showOnBack first, then lets the normal back handling finish the
        // screen.
        new ActivityLauncher(PayuserAct.this).showOnBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payuser);

        session = new ActivityBinder(PayuserAct.this);

        LinearLayout adView = findViewById(R.id.ad_view);
        new AdBannerLoader(PayuserAct.this, adView);

        Intent intent = getIntent();
        boolean isPaytm = intent.getBooleanExtra(AppConstants.EXTRA_IS_PAYTM, false);
        amount = intent.getIntExtra(AppConstants.EXTRA_POINTS, 0);

        numberText = findViewById(R.id.number);
        requestButton = findViewById(R.id.reqpayment);
        // Shows the number_hint string, a space, and the "mbl_new" value held by ActivityBinder.
        numberText.setText(getResources().getString(R.string.number_hint) + " " + session.getValue("mbl_new"));

        requestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Points are kept as a String, so parseInt throws NumberFormatException if the
                // stored value is not an integer.
                int userCoins = Integer.parseInt(AppHelper.getPoints());
                // An equal balance counts as enough: an amount of 100 with 100 points passes and
                // leaves 0 after OK.
                if (amount <= userCoins) {
                    hasEnoughCoins = true;
                } else {
                    hasEnoughCoins = false;
                }
                final Dialog dialog = new Dialog(PayuserAct.this, R.style.custom_dialog_theme);
                dialog.setContentView(R.layout.success_payment_dialog);
                // Only the OK button can close the dialog, so every request ends through the
                // listener that may deduct.
                dialog.setCancelable(false);
                TextView title = dialog.findViewById(R.id.dilg_title);
                LinearLayout adView = dialog.findViewById(R.id.ad_view);
                new AdBannerLoader2(PayuserAct.this, adView);
                TextView message = dialog.findViewById(R.id.dialog_msg);
                TextView okButton = dialog.findViewById(R.id.tv_ok);
                if (!hasEnoughCoins) {
                    title.setText("Sorry");
                    message.setText("You have not enough coins");
                }

                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (hasEnoughCoins) {
                            // Points are read again at OK time rather than reusing userCoins: 250
                            // points with an amount of 100 are stored as 150.
                            AppHelper.setPoints(Integer.parseInt(AppHelper.getPoints()) - amount);
                        }
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }

        });

    }

}

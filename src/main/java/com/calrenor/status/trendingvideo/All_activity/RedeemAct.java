/*
 * Lets the user pick a withdrawal method, Paytm or PayPal, and one of six fixed amounts for it,
 * then hands the choice to PayuserAct. onCreate binds every view and sends all their clicks to the
 * single onClick, which switches on the view id. The two tab cases swap which payment panel is
 * visible and restyle the tab headers. The twelve option cases restyle their own row and record
 * the choice in the shared fields selectedAmount and isPaytm. The redeem case reads those two
 * fields together with the panel visibility before it calls startPayment.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;

public class RedeemAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Amount of the chosen option, kept as the raw number set in onClick. Its starting value of 0
     * means no option has been chosen yet, and it makes the redeem button show a toast instead of
     * going on.
     */
    int selectedAmount;
    TextView paytmOption1;
    TextView paytmOption2;
    TextView paytmOption3;
    TextView paytmOption4;
    TextView paytmOption5;
    TextView paytmOption6;
    TextView paypalOption3;
    TextView paypalOption2;
    TextView paypalOption4;
    TextView paypalOption5;
    TextView paypalOption6;
    TextView paypalOption1;
    TextView redeemButton;
    TextView paytmLabel;
    TextView paypalLabel;
    /**
     * Which method the last chosen option belongs to. Only the option cases set it, never the tab
     * cases, so it can disagree with the panel on screen. It starts as true, but while
     * selectedAmount is still 0 that alone lets nothing through.
     */
    Boolean isPaytm = true;
    LinearLayout paytmLayout;
    LinearLayout paypalLayout;
    /**
     * Panels that hold each method's six options. Exactly one is VISIBLE after any tab tap, and
     * the redeem check reads the Paytm panel's visibility to tell which tab is showing.
     */
    LinearLayout paytmPaymentLayout;
    LinearLayout paypalPaymentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // The banner loader is given the container and the activity, and nothing here keeps a
        // reference to it.
        LinearLayout adView = findViewById(R.id.ad_view);
        new AdBannerLoader(this, adView);
        AppHelper.setHeader(RedeemAct.this, getResources().getString(R.string.withdraw));

        // Every one of these views must exist in activity_redeem, because each is used below
        // without a null check.
        paytmOption1 = findViewById(R.id.paytm_1);
        paytmOption2 = findViewById(R.id.paytm_2);
        paytmOption3 = findViewById(R.id.paytm_3);
        paytmOption4 = findViewById(R.id.paytm_4);
        paytmOption5 = findViewById(R.id.paytm_5);
        paytmOption6 = findViewById(R.id.paytm_6);
        paypalOption1 = findViewById(R.id.paypal_1);
        paypalOption2 = findViewById(R.id.paypal_2);
        paypalOption3 = findViewById(R.id.paypal_3);
        paypalOption4 = findViewById(R.id.paypal_4);
        paypalOption5 = findViewById(R.id.paypal_5);
        paypalOption6 = findViewById(R.id.paypal_6);
        paytmLabel = findViewById(R.id.paytm_tv);
        paypalLabel = findViewById(R.id.paypal_tv);
        redeemButton = findViewById(R.id.tv_redeem);
        paytmLayout = findViewById(R.id.paytm_lay);
        paypalLayout = findViewById(R.id.paypal_lay);
        paytmPaymentLayout = findViewById(R.id.paytm_payment_btn);
        paypalPaymentLayout = findViewById(R.id.paypal_payment_btn);


        // All fifteen views share this activity as their listener. A new clickable view needs both
        // a line here and a case in onClick, or its taps are ignored.
        paytmLayout.setOnClickListener(this);
        paypalLayout.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        paytmOption1.setOnClickListener(this);
        paytmOption2.setOnClickListener(this);
        paytmOption3.setOnClickListener(this);
        paytmOption4.setOnClickListener(this);
        paytmOption5.setOnClickListener(this);
        paytmOption6.setOnClickListener(this);
        paypalOption1.setOnClickListener(this);
        paypalOption2.setOnClickListener(this);
        paypalOption3.setOnClickListener(this);
        paypalOption4.setOnClickListener(this);
        paypalOption5.setOnClickListener(this);
        paypalOption6.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

        // showOnBack runs before super.onBackPressed, which finishes the activity, so it is called
        // while the activity is still in place.
        new ActivityLauncher(RedeemAct.this).showOnBack();
        super.onBackPressed();
    }

    @Override
    public void onResume() {

        // Sets the same withdraw header again each time the activity comes back to the foreground,
        // not only once in onCreate.
        AppHelper.setHeader(RedeemAct.this, getResources().getString(R.string.withdraw));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that are not listed fall through the switch and
        // do nothing.
        switch (v.getId()) {

            case R.id.paytm_lay:

                // Hides PayPal's panel and shows Paytm's. Only visibility and header styling
                // change here: selectedAmount and isPaytm keep whatever the last option tap set,
                // which is why the redeem check compares them with the visible panel.
                paypalPaymentLayout.setVisibility(View.GONE);
                paytmPaymentLayout.setVisibility(View.VISIBLE);

                // The selected tab gets the paytm_selected background and a white label, and the
                // other tab gets redeem_back and g2. The same drawable marks a selected tab and a
                // selected option, for both methods.
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalLabel.setTextColor(getResources().getColor(R.color.g2));
                paytmLabel.setTextColor(getResources().getColor(R.color.white));

                break;

            case R.id.paypal_lay:

                // Mirror of the Paytm tab case with the roles swapped, leaving the recorded
                // selection untouched.
                paypalPaymentLayout.setVisibility(View.VISIBLE);
                paytmPaymentLayout.setVisibility(View.GONE);

                paypalLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmLabel.setTextColor(getResources().getColor(R.color.g2));
                paypalLabel.setTextColor(getResources().getColor(R.color.white));

                break;

            case R.id.tv_redeem:
                // An amount counts only in the tab it was chosen in, the one shown.
                if (selectedAmount != 0 && isPaytm == (paytmPaymentLayout.getVisibility() == View.VISIBLE)) {
                    // Worked case: tap paytm_2 (isPaytm true, 12000), then the PayPal tab. The
                    // Paytm panel is now GONE, so true is compared with false and the toast shows.
                    // Tapping paypal_3 then sets false and 14000; with the Paytm panel still GONE
                    // the check passes and startPayment(false, 14000) runs.
                    startPayment(isPaytm, selectedAmount);
                } else {
                    // Shown both when no option has been picked and when the picked option belongs
                    // to the hidden tab.
                    Toast.makeText(RedeemAct.this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();
                }
                break;

            // Each option case highlights its own view with paytm_selected and white text, resets
            // the other five in the same row to redeem_back and black, then records the method and
            // amount. Only this row is restyled; the PayPal row keeps whatever highlight it had.
            case R.id.paytm_1:

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption1.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));


                // Paytm amounts rise in steps of 6000, from 6000 here to 36000 at paytm_6.
                isPaytm = true;
                selectedAmount = 6000;

                break;

            case R.id.paytm_2:

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption2.setTextColor(getResources().getColor(R.color.white));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = true;
                // Second Paytm step, twice the first amount; the same 6000 step continues through
                // paytm_6.
                selectedAmount = 12000;

                break;

            case R.id.paytm_3:

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption3.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = true;
                selectedAmount = 18000;

                break;

            case R.id.paytm_4:

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption4.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = true;
                selectedAmount = 24000;

                break;

            case R.id.paytm_5:

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption5.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));
                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = true;
                selectedAmount = 30000;

                break;

            case R.id.paytm_6:

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption6.setTextColor(getResources().getColor(R.color.white));
                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));
                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));
                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));
                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));


                isPaytm = true;
                selectedAmount = 36000;

                break;

            // The PayPal cases follow the same pattern on the PayPal row and set isPaytm to false.
            // Their amounts are 6000, 10000, 14000, 18000, 24000 and 30000, so after the first
            // position the two rows do not carry the same amounts.
            case R.id.paypal_1:

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption1.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));


                // Setting false here is what later makes the redeem check require the PayPal panel
                // to be showing.
                isPaytm = false;
                selectedAmount = 6000;

                break;

            case R.id.paypal_2:

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption2.setTextColor(getResources().getColor(R.color.white));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = false;
                // PayPal amounts rise by 4000 from here through paypal_4, then by 6000 for the
                // last two.
                selectedAmount = 10000;

                break;

            case R.id.paypal_3:

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption3.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = false;
                selectedAmount = 14000;

                break;

            case R.id.paypal_4:

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption4.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = false;
                selectedAmount = 18000;

                break;

            case R.id.paypal_5:

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption5.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));


                isPaytm = false;
                selectedAmount = 24000;

                break;

            case R.id.paypal_6:

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption6.setTextColor(getResources().getColor(R.color.white));
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));


                isPaytm = false;
                // Highest PayPal amount, 6000 below the highest Paytm amount of 36000.
                selectedAmount = 30000;

                break;
        }
    }


    /**
     * Packs the method and amount as extras under the AppConstants keys for PayuserAct to read,
     * and leaves the launch itself to ActivityLauncher, which is built with this intent. It is
     * called only from the redeem case, after the check there has passed.
     */
    private void startPayment(Boolean paytm, int amount) {
        Intent intent = new Intent(this, PayuserAct.class);
        intent.putExtra(AppConstants.KEY_IS_PAYTM, paytm);
        intent.putExtra(AppConstants.KEY_AMOUNT, amount);
        new ActivityLauncher(this, intent);
    }
}

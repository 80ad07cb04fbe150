/*
 * Walks a withdrawal through two screens: RedeemAct turns the tapped amount into an intent for
 * PayuserAct, and PayuserAct sends the request and reports the outcome in a dialog. The helpers
 * chain the two by building a fresh PayuserAct from the intent that redeem returns. The tests
 * compare the points balance in AppHelper before and after. Separately, the Telegram screen must
 * open its link as a view intent.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrenor.status.trendingvideo.All_activity.PayuserAct;
import com.calrenor.status.trendingvideo.All_activity.RedeemAct;
import com.calrenor.status.trendingvideo.All_activity.TelegramActivity;
import com.calrenor.status.trendingvideo.Model_cls.AppConstants;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing points through the PayTM and PayPal screens, and the Telegram link. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** Chooses an amount on the redeem screen and returns the request it opens. */
    private static Intent redeem(int... taps) {
        // The ids are tapped in the given order, so a tab switch listed after an amount can cancel
        // that amount. When RedeemAct starts nothing, getNextStartedActivity gives null, which
        // redeemWithoutAnAmountOnlySaysSo relies on.
        RedeemAct redeem = Robolectric.buildActivity(RedeemAct.class).setup().get();
        for (int id : taps) {
            redeem.findViewById(id).performClick();
        }
        redeem.findViewById(R.id.tv_redeem).performClick();
        return shadowOf(redeem).getNextStartedActivity();
    }

    /** Sends the request and confirms the dialog; returns the dialog's title. */
    private static String request(Intent intent) {
        PayuserAct pay = Robolectric.buildActivity(PayuserAct.class, intent).setup().get();
        pay.findViewById(R.id.reqpayment).performClick();
        // This is the dialog the request button just opened; its title is read before tv_ok
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.dilg_title)).getText().toString();
        dialog.findViewById(R.id.tv_ok).performClick();
        return title;
    }

    @Test
    public void withdrawalWithEnoughPointsDeductsThem() {
        // PayuserAct reads the phone number shown in its number field from the MyPref preferences
        // under mbl_new.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("mbl_new", "9876543210").commit();
        AppHelper.setPoints(7000);
        Intent intent = redeem(R.id.paytm_1);
        // This second PayuserAct is built only to read the displayed number; request() builds its
        // own from the same intent.
        PayuserAct pay = Robolectric.buildActivity(PayuserAct.class, intent).setup().get();
        assertEquals("Number: 9876543210", ((TextView) pay.findViewById(R.id.number)).getText().toString());
        assertEquals("Request Sent", request(intent));
        // The balance goes from 7000 to 1000, so the paytm_1 amount costs 6000 points.
        assertEquals("1000", AppHelper.getPoints());
    }

    @Test
    public void withdrawalWithTooFewPointsLeavesThem() {
        // 100 points is below the paytm_1 cost, so the dialog says Sorry and nothing is deducted.
        AppHelper.setPoints(100);
        assertEquals("Sorry", request(redeem(R.id.paytm_1)));
        assertEquals("100", AppHelper.getPoints());
    }

    @Test
    public void payPalTabSendsItsOwnAmount() {
        RedeemAct redeem = Robolectric.buildActivity(RedeemAct.class).setup().get();
        // Tapping the PayPal tab shows the PayPal amounts and hides the PayTM ones.
        redeem.findViewById(R.id.paypal_lay).performClick();
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.paypal_payment_btn).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.paytm_payment_btn).getVisibility());

        Intent intent = redeem(R.id.paypal_lay, R.id.paypal_2);
        assertEquals(PayuserAct.class.getName(), intent.getComponent().getClassName());
        // Defaulting to true means the check fails if the flag is missing as well as if it is
        // true.
        assertFalse(intent.getBooleanExtra(AppConstants.EXTRA_IS_PAYTM, true));
        // paypal_2 sends 10000 points; the default of 0 fails the check if the extra is missing.
        assertEquals(10000, intent.getIntExtra(AppConstants.EXTRA_POINTS, 0));
    }

    @Test
    public void redeemWithoutAnAmountOnlySaysSo() {
        assertNull(redeem());
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        // Nor does an amount chosen in the other tab.
        assertNull(redeem(R.id.paytm_1, R.id.paypal_lay));
    }

    @Test
    public void telegramOpensTheChannel() {
        TelegramActivity telegram = Robolectric.buildActivity(TelegramActivity.class).setup().get();
        telegram.findViewById(R.id.btnJoin).performClick();
        Intent view = shadowOf(telegram).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link comes from the telegram_link string resource, so the test holds for whatever
        // channel it names.
        assertEquals(telegram.getString(R.string.telegram_link), view.getDataString());
    }
}

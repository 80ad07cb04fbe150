/*
 * Drives the launcher, login, profile editor, dashboard and wallet under Robolectric, checking
 * shown text, the next started activity and values in the "MyPref" preferences. The launch helper
 * builds the host screen, expects it to finish at once and returns the short name of the screen it
 * started. The tap helper clicks a view, drains the main looper and returns the class of the next
 * started activity. Robolectric gives each test a fresh application, so every test starts with
 * empty preferences unless it seeds them.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.calrenor.status.trendingvideo.All_activity.BonusAct;
import com.calrenor.status.trendingvideo.All_activity.InviteAct;
import com.calrenor.status.trendingvideo.All_activity.LoginAct;
import com.calrenor.status.trendingvideo.All_activity.LuckySpinner;
import com.calrenor.status.trendingvideo.All_activity.MainActivity;
import com.calrenor.status.trendingvideo.All_activity.ModelHostActivity;
import com.calrenor.status.trendingvideo.All_activity.OneAct;
import com.calrenor.status.trendingvideo.All_activity.RedeemAct;
import com.calrenor.status.trendingvideo.All_activity.Scratch_Card;
import com.calrenor.status.trendingvideo.All_activity.SlotMachine;
import com.calrenor.status.trendingvideo.All_activity.TelegramActivity;
import com.calrenor.status.trendingvideo.All_activity.WalletActivity;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.FirstAct;
import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.Screen_Selact;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Newvideo.Activity_nv.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, login, profile, home dashboard and wallet, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * This is the same preferences file the screens write, so tests can seed values here or read
     * back what a screen stored.
     */
    private static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the launcher and returns the simple name of the screen it sends the user to. */
    private static String launch() {
        // setup runs create, start and resume, so the launcher's routing has already happened when
        // it is checked.
        Activity host = Robolectric.buildActivity(ModelHostActivity.class).setup().get();
        assertTrue(host.isFinishing());
        // The short class name is relative to the app package, which is why the expected names
        // begin with a dot.
        return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper first runs any work the click posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserLogsInSavesProfileAndLaterStartsOnTheDashboard() {
        // A fresh install has no login, so the launcher routes to the login screen.
        assertEquals(".All_activity.LoginAct", launch());
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.findViewById(R.id.btn_verify).performClick();
        // The empty number is rejected first, before the email is checked.
        assertEquals("Please enter mobile", ((TextView) login.findViewById(R.id.e_num)).getError().toString());
        ((TextView) login.findViewById(R.id.e_num)).setText("9876543210");
        ((TextView) login.findViewById(R.id.e_email)).setText("not-an-email");
        login.findViewById(R.id.btn_verify).performClick();
        assertEquals("Enter a valid email", ((TextView) login.findViewById(R.id.e_email)).getError().toString());
        // No dialog may open while a field is invalid, so the confirm dialog below is the first
        // one.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) login.findViewById(R.id.e_email)).setText("a@b.com");
        login.findViewById(R.id.btn_verify).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_Des)).getText().toString().contains("9876543210"));
        confirm.findViewById(R.id.bt_confirm).performClick();
        // Confirming opens the profile editor and sets "active", the flag that later lets the
        // launcher skip login.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(myPref().getBoolean("active", false));

        MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The editor starts with the number entered at login.
        assertEquals("9876543210", text(profile, R.id.e_mobile));
        ((TextView) profile.findViewById(R.id.e_name)).setText("Asha");
        ((TextView) profile.findViewById(R.id.e_mobile)).setText("9000000001");
        // Saving opens the dashboard and closes the editor.
        assertEquals(OneAct.class.getName(), tap(profile, R.id.save_tv));
        assertTrue(profile.isFinishing());

        // The profile editor shows the number saved last, not the login's.
        assertEquals("9000000001", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.e_mobile));
        OneAct home = Robolectric.buildActivity(OneAct.class).setup().get();
        assertEquals("Asha", text(home, R.id.tv_name));
        assertEquals("9000000001", text(home, R.id.tv_num));
        // Once a profile is saved, the launcher goes straight to the dashboard.
        assertEquals(".All_activity.OneAct", launch());
    }

    @Test
    public void dashboardShowsPointsTickerAndAsksBeforeExit() throws InterruptedException {
        // Points set before the dashboard starts appear in the toolbar as plain digits.
        AppHelper.setPoints(42);
        OneAct home = Robolectric.buildActivity(OneAct.class).setup().get();
        assertEquals("42", text(home, R.id.tv_point_toolbar));
        // The ticker's timer runs on real time: first after 5 s.
        for (int i = 0; i < 80 && text(home, R.id.broadcast_txt).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message has to name someone followed by a whole-rupee amount.
        assertTrue(text(home, R.id.broadcast_txt).matches(".+ won Rs \\d+ today"));

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // "No" keeps the dashboard open. The second back press opens a new dialog, and "yes" there
        // finishes the screen.
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tickerRestsWhileTheDashboardIsHidden() throws InterruptedException {
        ActivityController<OneAct> home = Robolectric.buildActivity(OneAct.class).setup();
        // Away to another screen and back, then away again: no ticker runs on while it is hidden.
        home.pause().stop().restart().start().resume().pause().stop();
        // Six seconds is past the ticker's first firing, so a timer still running would have
        // filled the text by now.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(home.get(), R.id.broadcast_txt).isEmpty());
    }

    @Test
    public void eachDashboardButtonOpensItsScreen() {
        OneAct home = Robolectric.buildActivity(OneAct.class).setup().get();
        // ids and screens are parallel arrays: the button at index i must open the screen at index
        // i, so any change must be made to both.
        int[] ids = {R.id.telegram, R.id.ll_LeftArrow, R.id.ll_RightArrow, R.id.iv_trending, R.id.iv_video,
                R.id.iv_popular, R.id.iv_wallet, R.id.iv_invite, R.id.iv_extra, R.id.iv_spinner,
                R.id.iv_scrach, R.id.iv_sloat};
        Class<?>[] screens = {TelegramActivity.class, MainActivity.class, WalletActivity.class, Screen_Selact.class,
                MainAct.class, FirstAct.class, WalletActivity.class, InviteAct.class, BonusAct.class,
                LuckySpinner.class, Scratch_Card.class, SlotMachine.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(home, ids[i]));
        }

        // An invitation sent sets the next share reminder.
        Robolectric.buildActivity(InviteAct.class).setup().get().findViewById(R.id.btnInvite).performClick();
        // Only the presence of a stored reminder is checked, not its value.
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getString("share_date_count", null));
    }

    @Test
    public void walletShowsTotalsAndHandsThePhotoToTheEditor() {
        // Points and the spin and slot counts go through AppHelper, and the name goes into
        // "MyPref", so the wallet is tested reading both. Scratches were never set, so the wallet
        // should show 0.
        AppHelper.setPoints(700);
        AppHelper.put("spinCount", "3");
        AppHelper.put("slotCount", "2");
        myPref().edit().putString("name", "Asha").commit();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("Asha", text(wallet, R.id.tvname));
        assertEquals("700", text(wallet, R.id.point_total));
        assertEquals("3", text(wallet, R.id.spin_tv));
        assertEquals("2", text(wallet, R.id.slot_tv));
        assertEquals("0", text(wallet, R.id.scratch_tv));
        assertEquals(RedeemAct.class.getName(), tap(wallet, R.id.bt_Withdraw));

        // Saving without a new pick keeps the photo the wallet showed.
        assertEquals(MainActivity.class.getName(), tap(wallet, R.id.bt_edit));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        editor.findViewById(R.id.save_tv).performClick();
        // A non-empty "image_new" after saving without a new pick shows the editor wrote back the
        // photo it had.
        assertFalse(myPref().getString("image_new", "").isEmpty());
    }
}

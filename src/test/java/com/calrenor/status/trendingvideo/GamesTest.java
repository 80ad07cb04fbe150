/*
 * Plays the spinner, scratch card and slot machine through their activities and checks the
 * counters AppHelper keeps: points, plays left, plays made and the wait countdown. Time advances
 * by idling the main looper for virtual durations, so animations and countdowns finish without
 * real waiting. Each test starts from the counters the app writes at start-up, and seeds other
 * values through AppHelper.put before building a screen. The last test checks the slot wheel's
 * view recycling directly.
 */
package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrenor.status.trendingvideo.All_activity.LuckySpinner;
import com.calrenor.status.trendingvideo.All_activity.Scratch_Card;
import com.calrenor.status.trendingvideo.All_activity.SlotMachine;
import com.calrenor.status.trendingvideo.Callback_cls.ViewRecycler;
import com.calrenor.status.trendingvideo.Callback_cls.WheelView;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.ItemsRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import scratch.card.view.ScratchView;

/** The three games, each played once through the app, and the rules around their counters. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Runs every task due on the main looper within that span of virtual time, in order.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int points() {
        // Points are stored as a string and parsed on every read.
        return Integer.parseInt(AppHelper.getPoints());
    }

    @Test
    public void spinAddsPointsAndStartsTheWait() {
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        spinner.findViewById(R.id.imgSpin).performClick();
        // Eight seconds covers the wheel's turn and the result that follows it.
        idle(8);
        // Points start at 0, so after one spin they equal the prize, which must lie between 1 and
        // 12.
        assertTrue(points() >= 1 && points() <= 12);
        assertEquals(String.valueOf(Integer.parseInt(AppHelper.defaultSpin) - 1), AppHelper.getSpinLeft());
        assertEquals("1", AppHelper.getSpinCount());
        // Any countdown other than 00 shows the wait has begun.
        assertNotEquals("Time Left : 00", text(spinner, R.id.tvTimeLeft));
        assertEquals(String.valueOf(points()), text(spinner, R.id.tvHeaderPoints));

        // A second spin during the wait only says to wait.
        spinner.findViewById(R.id.imgSpin).performClick();
        idle(8);
        // The count is still 1, so the tap during the wait was not counted as a spin.
        assertEquals("1", AppHelper.getSpinCount());
        idle(30);
        // More than 30 s have passed since the wait began, so the countdown reads 00.
        assertEquals("Time Left : 00", text(spinner, R.id.tvTimeLeft));
    }

    @Test
    public void tapWhileTheWheelTurnsDoesNotStartItAgain() {
        // Frames as a device draws them, one each 16 ms, so the wheel turns for its seven seconds.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, frames arrive only as virtual time passes, one every 16
        // ms. The 500 steps cover 8 s, and step 190 falls about 3 s (190 × 16 = 3040 ms) into the
        // turn.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        spinner.findViewById(R.id.imgSpin).performClick();
        for (int frame = 0; frame < 500; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (frame == 190) {
                spinner.findViewById(R.id.imgSpin).performClick();
            }
        }
        // A single counted spin shows the mid-turn tap was ignored.
        assertEquals("1", AppHelper.getSpinCount());
    }

    @Test
    public void outOfSpinsOffersARefill() {
        // With no spins left, a tap opens the refill dialog instead of spinning.
        AppHelper.put("spin", "0");
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        spinner.findViewById(R.id.imgSpin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnWatch).performClick();
        assertEquals(AppHelper.defaultSpin, AppHelper.getSpinLeft());
        assertEquals("Spin Left : " + AppHelper.defaultSpin, text(spinner, R.id.tvSpinLeft));
        // The refill restores the default number of spins and adds no points.
        assertEquals("0", AppHelper.getPoints());
    }

    @Test
    public void lastSpinBeforeTheScratchCardOpensIt() {
        // One spin remains before a scratch card is due, so this spin ends in a dialog whose OK
        // opens Scratch_Card.
        AppHelper.put("scratchBySpin", "1");
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        spinner.findViewById(R.id.imgSpin).performClick();
        idle(8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(Scratch_Card.class.getName(),
                shadowOf(spinner).getNextStartedActivity().getComponent().getClassName());
    }

    /** Wipes rows across the card, through its parent as a finger would. */
    private static void scratch(View view) {
        long now = SystemClock.uptimeMillis();
        // Rows are one sixth of the height apart. For example, a 600 px card is wiped at 0, 100, …
        // 500. Each row is a down, a move across the full width and an up, all with the same
        // timestamp.
        for (int y = 0; y < view.getHeight(); y += view.getHeight() / 6) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    @Test
    public void scratchPastAThirdAddsThePoints() {
        Scratch_Card card = Robolectric.buildActivity(Scratch_Card.class).setup().get();
        // The prize is read from the label before scratching, with its " Pt" suffix removed.
        int prize = Integer.parseInt(text(card, R.id.tvPoint).replace(" Pt", ""));
        RelativeLayout main = card.findViewById(R.id.mainreal);
        // The scratch overlay is the topmost child, so touches sent to the parent reach it first.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof ScratchView);
        scratch(main);
        // Six full-width rows clear more than a third of the card, which pays exactly the prize
        // shown.
        assertEquals(prize, points());
        assertEquals(String.valueOf(Integer.parseInt(AppHelper.defaultScratch) - 1), AppHelper.getScratchLeft());
        assertEquals("1", AppHelper.getScratchCount());
        assertNotNull(ShadowDialog.getLatestDialog());
        // One second later the message panel is visible. At 32 s it has hidden again because the
        // wait is over.
        idle(1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.llMessage).getVisibility());
        idle(31);
        assertEquals(View.GONE, card.findViewById(R.id.llMessage).getVisibility());
    }

    @Test
    public void lastScratchEndsWithTheWatchPrompt() {
        // With a single scratch left, finishing it turns the message into the watch prompt.
        AppHelper.put("scratch", "1");
        Scratch_Card card = Robolectric.buildActivity(Scratch_Card.class).setup().get();
        scratch(card.findViewById(R.id.mainreal));
        idle(31);
        assertEquals("Please watch video ad to get more scratch.", text(card, R.id.tvMessage));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnWatch).getVisibility());
        // With none left, the card shown pays nothing.
        int won = points();
        // Scratching again with none left changes neither the points nor the count left.
        scratch(card.findViewById(R.id.mainreal));
        assertEquals(won, points());
        assertEquals("0", AppHelper.getScratchLeft());
        // Watching restores the default count and hides the panel.
        card.findViewById(R.id.btnWatch).performClick();
        assertEquals(AppHelper.defaultScratch, AppHelper.getScratchLeft());
        assertEquals(View.GONE, card.findViewById(R.id.llMessage).getVisibility());
    }

    @Test
    public void slotSpinAddsPointsAndUsesAPlay() {
        SlotMachine slot = Robolectric.buildActivity(SlotMachine.class).setup().get();
        slot.findViewById(R.id.btnSpin).performClick();
        idle(5);
        // The slot pays one of three fixed prizes.
        assertTrue(points() == 1 || points() == 10 || points() == 50);
        assertEquals(String.valueOf(Integer.parseInt(AppHelper.defaultSlot) - 1), AppHelper.getSlotLeft());
        assertEquals("1", AppHelper.getSlotCount());
        assertNotEquals("Time Left : 00", text(slot, R.id.tvTimeLeft));
    }

    @Test
    public void timerCountsDownTheSecondsLeft() {
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        // The timer from AppController updates the spinner screen that is showing. One second in
        // it reads 29, and twenty seconds later it reads 09, zero-padded.
        AppController.createLuckySpinnerTimer().start();
        idle(1);
        assertEquals("Time Left : 29", text(spinner, R.id.tvTimeLeft));
        idle(20);
        assertEquals("Time Left : 09", text(spinner, R.id.tvTimeLeft));
    }

    @Test
    public void startUpSetsOnlyMissingCounters() {
        // Start-up has already written the default spin count and a zero tempPoint.
        assertEquals(AppHelper.defaultSpin, AppHelper.getPreferences().getString("spin", null));
        assertEquals("0", AppHelper.getPreferences().getString("tempPoint", null));
        AppHelper.put("spin", "3");
        AppHelper.addPoints(7);
        AppHelper.addPoints(5);
        // Running onCreate again must not overwrite existing values: spins stay at 3 and points
        // stay at 7 + 5 = 12.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("3", AppHelper.getSpinLeft());
        assertEquals("12", AppHelper.getPoints());
    }

    @Test
    public void wheelReusesItemViewsAsItemsAndBlanksAsBlanks() {
        SlotMachine slot = Robolectric.buildActivity(SlotMachine.class).setup().get();
        WheelView wheel = slot.findViewById(R.id.slot_1);
        // A wheel that does not cycle has no item at index -1, so the first child counts as a
        // blank.
        wheel.setCyclic(false);
        ViewRecycler recycler = new ViewRecycler(wheel);
        LinearLayout layout = new LinearLayout(slot);
        View blank = new View(slot), item = new View(slot), kept = new View(slot);
        layout.addView(blank);
        layout.addView(item);
        layout.addView(kept);
        // Children take indexes from -1 upward. The blank's view goes to the blank cache, the view
        // at 0 lies outside the range and goes to the item cache, and the view inside the range
        // stays as the layout's only child.
        assertEquals(1, recycler.recycleItems(layout, -1, new ItemsRange(1, 3)));
        assertSame(item, recycler.getItemView());
        assertSame(blank, recycler.getEmptyItemView());
        assertSame(kept, layout.getChildAt(0));
    }
}

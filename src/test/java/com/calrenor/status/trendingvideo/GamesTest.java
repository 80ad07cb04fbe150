package com.calrenor.status.trendingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calrenor.status.trendingvideo.All_activity.LuckySpinner;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void spinAddsPointsAndStartsTheWait() {
        LuckySpinner spinner = Robolectric.buildActivity(LuckySpinner.class).setup().get();
        spinner.findViewById(R.id.imgSpin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        int points = Integer.parseInt(AppHelper.getPoints());
        assertEquals(true, points >= 1 && points <= 12);
        assertEquals(String.valueOf(Integer.parseInt(AppHelper.defaultSpin) - 1), AppHelper.getSpinLeft());
        assertNotEquals("Time Left : 00", ((TextView) spinner.findViewById(R.id.tvTimeLeft)).getText().toString());
    }
}

/*
 * Robolectric tests of the watch-bonus screen for a user with 100 coins. The first visit creates a
 * Watch record dated an hour back, so the bonus is open at once. A video click adds 50 coins and
 * restamps the date. For the hour that follows, the button is hidden and the screen shows the
 * minutes left, in the singular when one minute remains.
 */
package com.evtetra.bitreal.Activities;

import android.view.View;
import android.widget.TextView;

import com.evtetra.bitreal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evtetra.bitreal.TestData.idle;
import static com.evtetra.bitreal.TestData.minutesAgo;
import static com.evtetra.bitreal.TestData.minutesSince;
import static com.evtetra.bitreal.TestData.read;
import static com.evtetra.bitreal.TestData.record;
import static com.evtetra.bitreal.TestData.signIn;
import static com.evtetra.bitreal.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

    private ActivityController<WatchActivity> controller;
    private WatchActivity activity;

    @Before
    public void setUp() {
        signIn();
        user(100, 0, true, "");
    }

    private void start() {
        controller = Robolectric.buildActivity(WatchActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private String timeLeft() {
        return ((TextView) activity.findViewById(R.id.activity_watch_time_left)).getText().toString();
    }

    @Test
    public void videoAddsCoinsAndStartsTheHoursWait() throws Exception {
        start();
        double created = minutesSince(read("Watch", "date").getValue(String.class));
        // The range 60 to 61 allows for the seconds between the screen's write and this read.
        assertTrue(created >= 60 && created < 61); // First visit: dated an hour back
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_watch_btn_watch).getVisibility());
        assertEquals("100", ((TextView) activity.findViewById(R.id.activity_watch_coins)).getText().toString());

        activity.findViewById(R.id.activity_watch_btn_watch).performClick();
        idle();

        // The 100 starting coins plus the 50-coin bonus.
        assertEquals(150, (int) read("Users", "coins").getValue(Integer.class));
        assertEquals("150", ((TextView) activity.findViewById(R.id.activity_watch_coins)).getText().toString());
        assertEquals("50 coins added", ShadowToast.getTextOfLatestToast());
        assertTrue(minutesSince(read("Watch", "date").getValue(String.class)) < 1);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_watch_btn_watch).getVisibility());
        // Either 59 or 60 is accepted, as seconds pass between the new stamp and this check.
        assertTrue(timeLeft().matches("Bonus available in (59|60) minutes"));

        // A closed screen hears no more changes
        controller.destroy();
        // A change the destroyed screen must not show, so the coins stay at 150.
        record("Users", "coins").setValue(999);
        idle();
        assertEquals("150", ((TextView) activity.findViewById(R.id.activity_watch_coins)).getText().toString());
    }

    @Test
    public void waitNamesTheLastMinuteInTheSingular() {
        // A date 58.5 minutes back leaves about 1.5 minutes of the hour, which the screen shows as
        // 1 minute.
        record("Watch", "date").setValue(minutesAgo(58.5));
        start();

        assertEquals(View.GONE, activity.findViewById(R.id.activity_watch_btn_watch).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_watch_user_wait).getVisibility());
        assertEquals("Bonus available in 1 minute", timeLeft());
    }
}

/*
 * Robolectric tests of the spin screen. Each test writes the user's Users and Status records (and
 * sometimes Wheel) before the screen starts, acts through the single spin/watch button, and reads
 * the records back. The helper spin() works out the prize from the wheel's final rotation, not
 * from the screen's texts. That way a test checks that coins and lastwin agree with the segment
 * that actually stopped under the marker.
 */
package com.evtetra.bitreal.Activities;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtetra.bitreal.R;
import com.evtetra.bitreal.spin.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.evtetra.bitreal.TestData.idle;
import static com.evtetra.bitreal.TestData.minutesAgo;
import static com.evtetra.bitreal.TestData.minutesSince;
import static com.evtetra.bitreal.TestData.read;
import static com.evtetra.bitreal.TestData.record;
import static com.evtetra.bitreal.TestData.signIn;
import static com.evtetra.bitreal.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {

    // The wheel's prizes, segment 1 first
    private static final int[] PRIZES = {60, 5, 25, 40, 100, 55, 15, 95, 10, 180, 75, 12};

    private ActivityController<SpinActivity> controller;
    private SpinActivity activity;

    /**
     * Runs before each test, since record() builds every path from the signed-in user's uid.
     */
    @Before
    public void setUp() {
        signIn();
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The idle() that follows
        // drains the main looper so the screen's database reads have answered before a test looks
        // at it.
        controller = Robolectric.buildActivity(SpinActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Button button() {
        return activity.findViewById(R.id.activity_spin_btn_spin);
    }

    private void wheel(String date, int ads, String last, String lastwin) {
        Map<String, Object> wheel = new HashMap<>();
        wheel.put("date", date);
        wheel.put("ads", ads);
        wheel.put("last", last);
        wheel.put("lastwin", lastwin);
        // Replaces the whole Wheel record in one write, so any field left out here is gone.
        // lastwin is a list of past prizes, each one followed by a comma.
        record("Wheel").setValue(wheel);
    }

    // Spins the wheel and returns the prize of the segment under the marker, at the top, when it stops
    private int spin() {
        button().performClick();
        // The spin animation lasts 4000 ms, so five seconds of looper time lets it reach its end
        // listener. The idle() after it then delivers the database writes that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        float rotation = ((WheelView) activity.findViewById(R.id.activity_spin_wheel)).getRotation();
        // Java's % keeps the sign of the dividend, hence the +360 and the second %360 to land in
        // 0..359. Each of the 12 segments spans 30 degrees. Example: a stop at 5685 degrees gives
        // -5685 % 360 = -285, then 75, then 75 / 30 = segment 2, prize 25.
        int segment = (int) ((((-rotation) % 360) + 360) % 360 / 30);
        return PRIZES[segment];
    }

    @Test
    public void showsBalanceAndCreatesWheelRecordOnFirstVisit() {
        user(100, 3, true, "");
        start();

        assertEquals("100", text(R.id.activity_spin_coins));
        assertEquals("3", text(R.id.activity_spin_spins));
        assertEquals("You have 3 spin(s) left, spin the wheel", text(R.id.activity_spin_user_spins));
        assertEquals("Spin", button().getText().toString());
        // No Wheel record existed before this visit, so these are the values the screen wrote when
        // it created one.
        assertEquals(0, (int) read("Wheel", "ads").getValue(Integer.class));
        assertEquals("", read("Wheel", "lastwin").getValue(String.class));
        assertTrue(read("Wheel", "date").exists());
        assertTrue(read("Wheel", "last").exists());
    }

    @Test
    public void spinLandsOnDrawnSegmentAndPaysItsPrize() {
        user(100, 3, true, "");
        start();

        int prize = spin();

        assertEquals(100 + prize, (int) read("Users", "coins").getValue(Integer.class));
        assertEquals(2, (int) read("Users", "spins").getValue(Integer.class));
        assertEquals(String.valueOf(100 + prize), text(R.id.activity_spin_coins));
        assertEquals(prize + " coins added", ShadowToast.getTextOfLatestToast());
        assertEquals(prize + ",", read("Wheel", "lastwin").getValue(String.class));
        assertTrue(button().isEnabled());
    }

    @Test
    public void lastWinKeepsTheNewest20Values() {
        user(100, 3, true, "");
        // Builds "1,2,...,20," so the list is already full before the spin.
        StringBuilder lastwin = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            lastwin.append(i).append(",");
        }
        wheel(minutesAgo(120), 0, minutesAgo(120), lastwin.toString());
        start();

        int prize = spin();

        // The oldest value "1," is dropped and the new prize appended, giving "2,...,20,<prize>,",
        // still 20 values.
        assertEquals(lastwin.substring(lastwin.indexOf(",") + 1) + prize + ",", read("Wheel", "lastwin").getValue(String.class));
    }

    @Test
    public void videoEarnsASpinAndCountsTheAd() throws Exception {
        user(100, 0, true, "");
        start();
        assertEquals("Watch", button().getText().toString());
        // With no spins left the button offers a video instead of a spin.
        assertEquals("You have 0 spins left, watch a video to get one", text(R.id.activity_spin_user_spins));

        button().performClick(); // AdMob's ad, shown once it has loaded
        idle();
        assertEquals(1, (int) read("Users", "spins").getValue(Integer.class));
        assertEquals(1, (int) read("Wheel", "ads").getValue(Integer.class));
        assertTrue(minutesSince(read("Wheel", "last").getValue(String.class)) < 1);
        assertEquals("1 spin added", ShadowToast.getTextOfLatestToast());
        assertEquals("Spin", button().getText().toString());

        // Sets spins back to 0 so the button turns to Watch again. The idle lets the screen hear
        // the change before the click.
        record("Users", "spins").setValue(0);
        idle();
        button().performClick(); // A newly loaded one
        idle();
        assertEquals(1, (int) read("Users", "spins").getValue(Integer.class));
        assertEquals(2, (int) read("Wheel", "ads").getValue(Integer.class));
    }

    @Test
    public void sixthVideoClosesTheWheelForAnHour() throws Exception {
        user(100, 0, true, "");
        // Five ads counted, the last a minute ago, so the next video is the sixth within the hour.
        wheel(minutesAgo(120), 5, minutesAgo(1), "");
        start();

        button().performClick(); // The sixth video of the hour
        idle();
        // Reaching the limit stamps date with the current time, and the hour's wait runs from this
        // moment.
        assertTrue(minutesSince(read("Wheel", "date").getValue(String.class)) < 1);
        assertEquals(View.VISIBLE, button().getVisibility()); // The spin it earned can still be used

        spin();

        assertEquals(View.GONE, button().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_spin_user_spins).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_spin_user_wait).getVisibility());
        // Either 59 or 60 is accepted, as seconds pass between the stamp and this check.
        assertTrue(text(R.id.activity_spin_time_left).matches("Wheel available in (59|60) minutes"));

        // A closed screen hears no more changes
        controller.destroy();
        record("Users", "spins").setValue(1);
        idle();
        // The spin earned by the video was used, so 0 is the last value shown; the write of 1
        // never reaches the screen.
        assertEquals("0", text(R.id.activity_spin_spins));
        assertEquals(View.GONE, button().getVisibility());
    }

    @Test
    public void adsCountResetsAfterAnHour() {
        user(100, 0, true, "");
        // The last ad is 61 minutes back, just past the hour, so starting the screen writes the
        // count back to 0 and shows no wait.
        wheel(minutesAgo(180), 4, minutesAgo(61), "");
        start();

        assertEquals(0, (int) read("Wheel", "ads").getValue(Integer.class));
        assertEquals(View.VISIBLE, button().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_spin_time_left).getVisibility());
    }

    @Test
    public void disabledAccountCannotSpinOrWatch() {
        user(100, 3, false, "Too many accounts");
        start();
        assertFalse(button().isEnabled());
        assertEquals("Your account is disabled", ShadowToast.getTextOfLatestToast());

        // Cleared so the next check sees only the watch screen's toast, not the one left by the
        // spin screen.
        ShadowToast.reset();
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class).setup().get();
        idle();
        assertFalse(watch.findViewById(R.id.activity_watch_btn_watch).isEnabled());
        assertEquals("Your account is disabled", ShadowToast.getTextOfLatestToast());
    }
}

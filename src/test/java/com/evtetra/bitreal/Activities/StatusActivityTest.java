/*
 * Robolectric tests of the status screen, which shows Enabled or Disabled and shows the reason
 * only for a disabled account. start() signs in, writes the Users and Status records and builds
 * the activity, keeping its controller in the field so a test can destroy that screen later. A
 * second test deletes the Status record to check that the screen stays up.
 */
package com.evtetra.bitreal.Activities;

import android.view.View;
import android.widget.TextView;

import com.evtetra.bitreal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.evtetra.bitreal.TestData.idle;
import static com.evtetra.bitreal.TestData.record;
import static com.evtetra.bitreal.TestData.signIn;
import static com.evtetra.bitreal.TestData.user;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

    private ActivityController<StatusActivity> controller;

    private StatusActivity start(boolean enabled, String reason) {
        signIn();
        user(100, 0, enabled, reason);
        controller = Robolectric.buildActivity(StatusActivity.class).setup();
        // Lets the screen's database read answer before its views are checked.
        idle();
        return controller.get();
    }

    @Test
    public void showsTheReasonOnlyWhenDisabled() {
        StatusActivity enabled = start(true, "");
        assertEquals("Enabled", ((TextView) enabled.findViewById(R.id.activity_status_enabled)).getText().toString());
        assertEquals(View.GONE, enabled.findViewById(R.id.activity_status_reason_text).getVisibility());
        assertEquals(View.GONE, enabled.findViewById(R.id.activity_status_reason).getVisibility());

        // The second start() rewrites both records and replaces controller, so the destroy below
        // ends this disabled screen.
        StatusActivity disabled = start(false, "Too many accounts");
        assertEquals("Disabled", ((TextView) disabled.findViewById(R.id.activity_status_enabled)).getText().toString());
        assertEquals(View.VISIBLE, disabled.findViewById(R.id.activity_status_reason_text).getVisibility());
        assertEquals("Too many accounts", ((TextView) disabled.findViewById(R.id.activity_status_reason)).getText().toString());

        // A closed screen hears no more changes
        controller.destroy();
        // A write that would turn the text to Enabled if the destroyed screen still listened.
        record("Status", "enabled").setValue(true);
        idle();
        assertEquals("Disabled", ((TextView) disabled.findViewById(R.id.activity_status_enabled)).getText().toString());
    }

    @Test
    public void userWithoutStatusRecordKeepsTheScreen() {
        signIn();
        user(100, 0, true, "");
        // Writing null deletes the Status record, so the screen reads no status at all.
        record("Status").setValue(null);
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_status_enabled).getVisibility());
    }
}

/*
 * Builds one app screen off a device and prints what a user would read on it. Sign-in comes first
 * because every record path ends in the new uid. The records are written before the activity is
 * built, so its first reads find them. The looper is drained before printing, so their answers are
 * already on screen.
 */
package com.evtetra.bitreal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

// The start: does the host's part for the screen named by -Dscreen (SpinActivity, WatchActivity,
// WithdrawActivity or StatusActivity): signs a user in, fills the database stand-in with that user's
// records from stubs/user.json, starts the screen as Android starts a launcher activity and prints its texts.
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Each top-level key of the JSON, such as Users or Status, becomes a node with its value
        // stored under this user's uid.
        try (Reader reader = new FileReader("stubs/user.json")) {
            Map<?, ?> records = new Gson().fromJson(reader, Map.class);
            for (Map.Entry<?, ?> record : records.entrySet()) {
                FirebaseDatabase.getInstance().getReference().child((String) record.getKey()).child(uid).setValue(record.getValue());
            }
        }

        // SpinActivity when no -Dscreen is given; an unknown name makes Class.forName throw
        // ClassNotFoundException.
        String screen = System.getProperty("screen", "SpinActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.evtetra.bitreal", "com.evtetra.bitreal.Activities." + screen));
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + screen + " (" + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content));
        // Prints a toast line only if the screen raised one.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the printed lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

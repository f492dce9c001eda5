/*
 * A Robolectric test of the withdraw screen. Once the user's records load, it shows the coins and
 * fills the email field from the Users record. The send button only answers with a toast. Typing
 * in the email field clears both a colour filter on the field's background and an error on its
 * layout. Destroying the screen at the end checks that later database writes no longer reach it.
 */
package com.evtetra.bitreal.Activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetra.bitreal.R;
import com.evtetra.bitreal.Utils.CustomTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evtetra.bitreal.TestData.idle;
import static com.evtetra.bitreal.TestData.record;
import static com.evtetra.bitreal.TestData.signIn;
import static com.evtetra.bitreal.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void showsUserAnswersSendAndClearsEmailError() {
        signIn();
        user(100, 0, true, "");
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity activity = controller.get();
        idle();

        EditText email = activity.findViewById(R.id.activity_withdraw_email);
        assertEquals("100", ((TextView) activity.findViewById(R.id.activity_withdraw_coins)).getText().toString());
        // The address written by TestData.user.
        assertEquals("user@example.com", email.getText().toString());

        activity.findViewById(R.id.activity_withdraw_btn_send).performClick();
        assertEquals("The withdraw service is disabled for now", ShadowToast.getTextOfLatestToast());

        // Typing clears a colour filter left on the field, then an error shown on it
        email.setBackground(new ColorDrawable(Color.WHITE));
        // The ColorDrawable set just above gives the red SRC_IN filter a background to sit on. The
        // assertNotNull proves the filter is applied before any typing.
        email.getBackground().setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN));
        assertNotNull(email.getBackground().getColorFilter());
        email.setText("other@example.com");
        assertNull(email.getBackground().getColorFilter());

        CustomTextInputLayout emailInput = activity.findViewById(R.id.activity_withdraw_email_input);
        // An error set straight on the layout, which the next text change must remove.
        emailInput.setError("Invalid e-mail");
        email.setText("another@example.com");
        assertNull(emailInput.getError());

        // A closed screen hears no more changes
        controller.destroy();
        record("Users", "coins").setValue(999);
        idle();
        assertEquals("100", ((TextView) activity.findViewById(R.id.activity_withdraw_coins)).getText().toString());
    }
}

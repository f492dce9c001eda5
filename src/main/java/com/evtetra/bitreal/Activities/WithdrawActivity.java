/*
 * Shows the signed-in user's coin balance and stored email on a withdrawal form, kept current by a
 * live listener on the user's node under Users. The send button only shows a notice that the
 * service is disabled, so nothing is submitted or written from this screen. Typing in the email
 * field clears any error on its input layout. onCreate registers the listener and onDestroy
 * removes it from the same path.
 */
package com.evtetra.bitreal.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evtetra.bitreal.Models.User;
import com.evtetra.bitreal.R;
import com.evtetra.bitreal.Utils.CustomTextInputLayout;

public class WithdrawActivity extends AppCompatActivity {

    // Firebase variables
    FirebaseUser currentUser;
    FirebaseAuth mAuth;
    private FirebaseDatabase mFirebaseDatabase;
    /**
     * Kept so onDestroy can detach this listener, since addValueEventListener returns the instance
     * it was given.
     */
    private ValueEventListener userListener;

    // UI elements
    private TextView UserCoins;
    private Button BtnSend;
    private EditText UserEmail;
    private CustomTextInputLayout UserEmailInput;
    private RadioGroup radioGroup;
    private Dialog dialog;

    // Other variables
    Boolean StatusEnabled = false;
    /**
     * Latest balance from the database, set on each snapshot; it stays 0 until the first one
     * arrives.
     */
    private int coins;
    private final String TAG = "Withdraw Activity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Assign views to UI elements
        UserCoins = findViewById(R.id.activity_withdraw_coins);
        UserEmailInput = findViewById(R.id.activity_withdraw_email_input);
        UserEmail = findViewById(R.id.activity_withdraw_email);
        radioGroup = findViewById(R.id.activity_withdraw_radio_group);
        BtnSend = findViewById(R.id.activity_withdraw_btn_send);

        // Initialize Firebase Auth and user
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        // GetUserInfo calls FirebaseDatabase.getInstance() itself, but both resolve to the same
        // default instance, so onDestroy removes the listener from the reference it was added to.
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        // initialize loading dialog
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_loading);
        // getWindow can return null, so the background is only replaced when a window exists.
        if (dialog.getWindow() != null) {
            // A transparent background leaves just the loading layout visible instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps do not dismiss it.
        dialog.setCancelable(false);

        // Get User info
        GetUserInfo();

        // Button send action
        BtnSend.setOnClickListener(new View.OnClickListener() {
            // No input is validated and nothing is written; each tap only shows the notice.
            @Override
            public void onClick(View v) {
                // The withdraw service is disabled
                Toast.makeText(WithdrawActivity.this, getString(R.string.notice_service_disabled), Toast.LENGTH_LONG).show();
            }
        });

        // Clear any error when the text changes
        UserEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setError(null) runs only when error display is on, while the color filter below
                // is cleared on every change.
                if (UserEmailInput.isErrorEnabled()) {
                    UserEmailInput.setError(null);
                }
                UserEmailInput.clearEditTextColorfilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Every snapshot rewrites the email field, so a change to the node replaces whatever the user
     * has typed, and that setText also fires the TextWatcher, clearing any error.
     */
    private void GetUserInfo() {
        // Get User data
        userListener = FirebaseDatabase.getInstance().getReference().
                child("Users").
                child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Getting data from snapshot
                User user = snapshot.getValue(User.class);

                // Setting data of user to the UI
                UserEmail.setText(user.getEmail());

                // setting coins
                coins = user.getCoins();
                // Converts the int for display, so a balance of 150 becomes the text 150.
                UserCoins.setText(String.valueOf(coins));

            }

            // A read that is refused or fails shows the message and closes the screen, which then
            // reaches onDestroy.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // If error then show the error text to a toast
                Toast.makeText(WithdrawActivity.this, getString(R.string.error) + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // Finish activity in case there is an error
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same Users/uid path the listener was added on.
        super.onDestroy();
        // Stop listening to the user data
        mFirebaseDatabase.getReference().child("Users").child(currentUser.getUid()).removeEventListener(userListener);
    }
}

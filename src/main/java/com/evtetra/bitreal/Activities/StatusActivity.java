/*
 * Shows whether the signed-in user's account is enabled by keeping a live listener on that user's
 * node under Status in the Realtime Database. onCreate binds the views and resolves the user and
 * root reference before GetUserStatus registers the listener, which then rewrites the labels on
 * every change. onDestroy detaches that same listener from the same path.
 */
package com.evtetra.bitreal.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evtetra.bitreal.Models.Status;
import com.evtetra.bitreal.R;

public class StatusActivity extends AppCompatActivity {

    //UI Elements
    private TextView UserEnabled, LblReason, UserReason;

    // Firebase Elements
    private FirebaseUser currentUser;
    private DatabaseReference databaseReference;
    /**
     * Holds the listener returned by addValueEventListener so onDestroy can detach exactly this
     * instance.
     */
    private ValueEventListener statusListener;

    // Other variables
    Boolean StatusEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

         // Assign views to UI elements
        UserEnabled = findViewById(R.id.activity_status_enabled);
        LblReason = findViewById(R.id.activity_status_reason_text);
        UserReason = findViewById(R.id.activity_status_reason);

        // Initialize Firebase Auth and user
        currentUser= FirebaseAuth.getInstance().getCurrentUser();
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // Get user status info (enabled and suspended reason)
        GetUserStatus();

    }

    private void GetUserStatus() {
        // The listener fires once with the current value and again after every change, so the
        // views follow edits made to the node while the screen is open.
        statusListener = databaseReference.child("Status").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Getting the data from snapshot
                Status status = snapshot.getValue(Status.class);

                // No status stored for this user
                if (status == null) {
                    // A missing node yields a null value, and the views then keep whatever the
                    // layout defines.
                    return;
                }

                // getting enabled
                StatusEnabled = status.getEnabled();

                // setting data to UI fields
                UserReason.setText(status.getReason());

                // show status and reason based if user is enabled or not
                if (StatusEnabled) {
                    // The reason text is set before this branch, so when the account flips from
                    // enabled to disabled the reason shown is already the latest one.
                    UserEnabled.setText(getString(R.string.status_enabled));
                    LblReason.setVisibility(View.GONE);
                    UserReason.setVisibility(View.GONE);
                } else {
                    UserEnabled.setText(getString(R.string.status_disabled));
                    LblReason.setVisibility(View.VISIBLE);
                    UserReason.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removal must name the same Status/uid path and listener, or updates would keep reaching
        // the views of a destroyed activity.
        super.onDestroy();
        // Stop listening to the status
        databaseReference.child("Status").child(currentUser.getUid()).removeEventListener(statusListener);
    }
}

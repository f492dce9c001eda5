// Stand-in for Firebase Auth, which no registry here serves: the one user signed in on this device.
// The app has no sign-in screen; whoever starts it signs in anonymously, as a new user each time.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    // null until somebody signs in
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return new Task<>(null);
    }
}

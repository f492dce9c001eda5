package com.evtetra.bitreal;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

// The tests' database work, through the same Firebase calls as the app, for a newly signed-in user
public class TestData {

    public static void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
    }

    // The user's record under a top-level node (Users, Status, Wheel, Watch), or one of its values: "Wheel", "ads"
    public static DatabaseReference record(String node, String... keys) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child(node)
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        for (String key : keys) {
            reference = reference.child(key);
        }
        return reference;
    }

    public static void user(int coins, int spins, boolean enabled, String reason) {
        Map<String, Object> user = new HashMap<>();
        user.put("coins", coins);
        user.put("spins", spins);
        user.put("email", "user@example.com");
        record("Users").setValue(user);
        Map<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("reason", reason);
        record("Status").setValue(status);
    }

    public static DataSnapshot read(String node, String... keys) {
        DataSnapshot[] result = new DataSnapshot[1];
        record(node, keys).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    // A date as the app stores it, some minutes before now
    public static String minutesAgo(double minutes) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - (long) (minutes * 60 * 1000)));
    }

    // Minutes between now and a stored date
    public static double minutesSince(String date) throws Exception {
        return (System.currentTimeMillis() - new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(date).getTime()) / 60000.0;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.evtetra.bitreal.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evtetra.bitreal.Models.Status;
import com.evtetra.bitreal.Models.User;
import com.evtetra.bitreal.Models.Watch;
import com.evtetra.bitreal.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WatchActivity extends AppCompatActivity {

    //UI Elements
    Toolbar toolbar;
    TextView UserCoins, UserWait, TimeLeft;
    Button BtnWatch;

    //Firebase elements
    private DatabaseReference databaseReference;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private ValueEventListener userListener, statusListener, watchListener;

    //Admob
    private RewardedAd mRewardedAd;

    //Facebook Audiance Network
    private RewardedVideoAd rewardedVideoAd;

    //Logger tags
    private final String TAG = "WatchActivity";
    private final String ADMOB_TAG = "---Admob";
    private final String FACEBOOK_TAG = "---Facebook Audiance";

    // Other variables
    Boolean StatusEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);

        //Assign views to UI elements
        toolbar = findViewById(R.id.activity_watch_toolbar);
        UserCoins = findViewById(R.id.activity_watch_coins);
        UserWait = findViewById(R.id.activity_watch_user_wait);
        TimeLeft = findViewById(R.id.activity_watch_time_left);
        BtnWatch = findViewById(R.id.activity_watch_btn_watch);

        // Set the toolbar as app bar
        setSupportActionBar(toolbar);

        // Initialize Firebase Auth and user
        mAuth= FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        databaseReference = FirebaseDatabase.getInstance().getReference();


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Initialize the Facebook Audiance SDK.
        AudienceNetworkAds.initialize(this);


        // Get user info
        GetUserInfo();

        // Get user status info (enabled and suspended reason)
        GetUserStatus();

        // Get the watch data from Firebase
        GetWatchData();

        // Button Onclick action
        BtnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusEnabled) {
                    CreatePersonalizedAd(); // Shows the ad once it is loaded
                } else {
                    Toast.makeText(WatchActivity.this, getString(R.string.notice_account_disabled), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void GetUserInfo() {
        // Get User data
        userListener = databaseReference.child("Users").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Getting data from snapshot
                User user = snapshot.getValue(User.class);

                // Setting data of user to the UI
                UserCoins.setText(String.valueOf(user.getCoins()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // If error then show the error text to a toast
                Toast.makeText(WatchActivity.this, getString(R.string.error) + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void GetUserStatus() {
        statusListener = databaseReference.child("Status").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Getting the data from snapshot
                Status status = snapshot.getValue(Status.class);

                // No status stored for this user
                if (status == null) {
                    return;
                }

                // getting enabled
                StatusEnabled = status.getEnabled();

                // if user is not enabled then disable the Watch button
                if (!StatusEnabled) {
                    BtnWatch.setEnabled(false);
                    Toast.makeText(WatchActivity.this, getString(R.string.notice_account_disabled), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    private void GetWatchData () {
        // Get the watch data from Firebase
        watchListener = databaseReference.child("Watch").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Watch watch;

                if (snapshot.exists()) {

                    // Getting watch data from Firebase
                    watch = snapshot.getValue(Watch.class);
                    String watchTime = watch.getDate();

                    try  {
                        // Transform the time/date from Firebase to Date/Time format
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

                        Date date = formatter.parse(watchTime);
                        calendar.setTime(date);

                        // Get time now
                        Calendar currentDate = Calendar.getInstance();

                        // Get difference between timestamp and current time, in hours
                        long diff = currentDate.getTimeInMillis() - calendar.getTimeInMillis();
                        long hoursPassed = diff / 1000 / 60 / 60;


                        // Get the timestamp plus 60min in milliseconds
                        long timePlus = calendar.getTimeInMillis() + (60*60*1000);

                        // get the remaining min
                        long remaining = (timePlus - currentDate.getTimeInMillis()) / 1000 /60;
                        String printRemaining;

                        // If the last watch is at least 1 hour old show the Watch button
                        if (hoursPassed >= 1) {
                            UserWait.setVisibility(View.GONE);
                            TimeLeft.setVisibility(View.GONE);
                            BtnWatch.setVisibility(View.VISIBLE);
                        } else {
                            // if the last watch is less than 1 hour old show the time left
                            UserWait.setVisibility(View.VISIBLE);
                            TimeLeft.setVisibility(View.VISIBLE);
                            BtnWatch.setVisibility(View.GONE);

                            // show the message based if is 1 min left or more
                            if (remaining != 1) {
                                printRemaining = getString(R.string.bonus_available) + " " + remaining + " " + getString(R.string.available_end);
                            } else {
                                printRemaining = getString(R.string.bonus_available) + " " + remaining + " " + getString(R.string.available_singular_end);
                            }
                            TimeLeft.setText(printRemaining);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(WatchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        BtnWatch.setVisibility(View.GONE);
                    }

                } else {
                    // If data from Firebase don't exist then store a date one hour in the past
                    Log.d(TAG, "Data not available");

                    // Get time one hour ago
                    Date now = Calendar.getInstance().getTime();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(now);
                    cal.add(Calendar.HOUR, -1);
                    Date date = cal.getTime();

                    // Convert Date type to String
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                    String strDate = sdf.format(date);

                    //Saving the data to Firebase
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                            .child("Watch")
                            .child(currentUser.getUid());
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("date", strDate);

                    //Save the values to database
                    databaseReference.setValue(hashMap);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    private void CreatePersonalizedAd () {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.admob_rewarded_watch_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(ADMOB_TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        ShowAd(); // Falls back to Facebook
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(ADMOB_TAG, "onAdFailedToLoad");

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(ADMOB_TAG, "Ad was shown.");
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(ADMOB_TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(ADMOB_TAG, "Ad was dismissed.");
                            }
                        });
                        ShowAd();
                    }
                });
    }

    private void ShowAd () {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    // Update the coins
                    UpdateDataFirebase(50);
                    // Update watch data
                    UpdateWatchData();
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            CreateFacebookRewardedAd();
        }
    }

    private void CreateFacebookRewardedAd () {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(); // Release the previous ad
        }
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.facebook_rewarded_spin_id));
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e(FACEBOOK_TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                Toast.makeText(WatchActivity.this, getString(R.string.notice_ad_not_ready), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(FACEBOOK_TAG, "Rewarded video ad is loaded and ready to be displayed!");
                // Ad is loaded and ready to be displayed
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                //  Rewarded video ad clicked
                Log.d(FACEBOOK_TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(FACEBOOK_TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(FACEBOOK_TAG, "Rewarded video completed!");

                // Update the coins
                UpdateDataFirebase(50);
                // Update watch data
                UpdateWatchData();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card
                Log.d(FACEBOOK_TAG, "Rewarded video ad closed!");

            }
        };
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    private void UpdateDataFirebase (int coins) {

        // Sum the coins get from video the existed user coins
        int allCoins = coins + Integer.parseInt(UserCoins.getText().toString());

        // Create Hashmap ad reference the value and pass it to firebase database
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("coins", allCoins);

        // Update the value to Firebase
        databaseReference.child("Users")
                .child(currentUser.getUid())
                .updateChildren(hashMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            String message = coins + " " + getString(R.string.notice_coins_added);
                            Toast.makeText(WatchActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WatchActivity.this, getString(R.string.error) + " " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void UpdateWatchData () {
        // Get time now
        Date currentTime = Calendar.getInstance().getTime();

        // Transform the date to String format
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        String strDate = formatter.format(currentTime);

        //Saving the data to Firebase
        DatabaseReference databaseReference = FirebaseDatabase
                .getInstance()
                .getReference()
                .child("Watch")
                .child(currentUser.getUid());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("date", strDate);

        //Save the values to database
        databaseReference.setValue(hashMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop listening to the user, status and watch data, and release the ad
        databaseReference.child("Users").child(currentUser.getUid()).removeEventListener(userListener);
        databaseReference.child("Status").child(currentUser.getUid()).removeEventListener(statusListener);
        databaseReference.child("Watch").child(currentUser.getUid()).removeEventListener(watchListener);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }
}

package com.evtetra.bitreal.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.evtetra.bitreal.Models.Wheel;
import com.evtetra.bitreal.R;
import com.evtetra.bitreal.spin.SpinItem;
import com.evtetra.bitreal.spin.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class SpinActivity extends AppCompatActivity {

    // Variables
    private Button BtnSpin;
    private TextView UserCoins, UserSpins, TextSpins, UserWait, TimeLeft;
    private FirebaseUser currentUser;
    private DatabaseReference databaseReference;
    private ValueEventListener userListener, statusListener, wheelListener, limitListener;
    Boolean StatusEnabled = false;
    WheelView wheelView;
    int currentSpins, nAdsShown;
    List<SpinItem> spinItemList = new ArrayList<>();

    private final String TAG = "SpinActivity"; // LOG Tag
    private final String ADMOB_TAG = "---Admob";
    private final String FACEBOOK_TAG = "---Facebook Audiance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        // Get all references to layout
        BtnSpin = findViewById(R.id.activity_spin_btn_spin);
        wheelView = findViewById(R.id.activity_spin_wheel);
        UserCoins = findViewById(R.id.activity_spin_coins);
        UserSpins = findViewById(R.id.activity_spin_spins);
        TextSpins = findViewById(R.id.activity_spin_user_spins); // Text under wheel
        UserWait = findViewById(R.id.activity_spin_user_wait);
        TimeLeft = findViewById(R.id.activity_spin_time_left);

        // Get reference from a current user
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        // Get reference to database
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);

        // Get data from a current user
        GetUserInfo();
        GetUserStatus(); // Getting information, if the account is enabled, disabled
        GetAdsShown();
        // Adding items to wheel
        SpinList();

        // Button spin
        BtnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (StatusEnabled) {
                    if (currentSpins < 1) {
                        // Show ad
                        CreatePersonalizedAd(); // Shows the ad once it is loaded
                    } else {
                        int index = getRandomIndex(); // Get random index based on chances to get prize
                        BtnSpin.setEnabled(false); // Disable button
                        BtnSpin.setAlpha(0.6F); // Set button alpha
                        wheelView.startWheelWithTargetIndex(index); // Start spin
                    }
                } else { // User account is disabled
                    Toast.makeText(SpinActivity.this, getString(R.string.notice_account_disabled), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // Function to get user information
    private void GetUserInfo() {
        userListener = databaseReference.child("Users").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                User user = snapshot.getValue(User.class);
                UserCoins.setText(String.valueOf(user.getCoins()));
                currentSpins = user.getSpins();
                UserSpins.setText(String.valueOf(user.getSpins()));

                if (currentSpins < 1) {
                    String spins = getString(R.string.user_spins) + " " + currentSpins + " " + getString(R.string.user_spins_end);
                    TextSpins.setText(spins);
                    BtnSpin.setText(getString(R.string.btn_watch));
                } else {
                    String spins = getString(R.string.user_spins) + " " + currentSpins + " " + getString(R.string.user_spin_end);
                    TextSpins.setText(spins);
                    BtnSpin.setText(getString(R.string.btn_spin));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(SpinActivity.this, getString(R.string.error) + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Function to get users account status, enabled or disables
    private void GetUserStatus() {
        statusListener = databaseReference.child("Status").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Status status = snapshot.getValue(Status.class);
                // No status stored for this user
                if (status == null) {
                    return;
                }
                StatusEnabled = status.getEnabled();
                if (!StatusEnabled) {
                    BtnSpin.setEnabled(false); // disable button when account is disabled
                    Toast.makeText(SpinActivity.this, getString(R.string.notice_account_disabled), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    // Getting information about ads shown date and how many ads are shown
    private void GetAdsShown() {
        wheelListener = databaseReference.child("Wheel").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    if (!snapshot.child("last").exists()) { // if last value does not exist, create one
                        CreateRecordLast();
                    }
                    if (!snapshot.child("lastwin").exists()) { // if lastwin value does not exist, create one
                        FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("lastwin").setValue("");
                    }

                    // Read stored data from firebase
                    Wheel wheel = snapshot.getValue(Wheel.class);
                    String DateAvailable = wheel.getDate();
                    int nAds = wheel.getAds();
                    try {

                        // Check if any ads were already shown
                        if (nAds > 0) {
                            String dateStr = wheel.getLast(); // Get last value from firebase
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH); // date format
                            Calendar lastDate = Calendar.getInstance(); // Calendar instance
                            lastDate.setTime(dateFormat.parse(dateStr)); // set new date, from saved one

                            Calendar currentDate = Calendar.getInstance(); // Get current date
                            long diff = (currentDate.getTimeInMillis() - lastDate.getTimeInMillis()) / 1000 / 60 / 60; // Low it to hours

                            if (diff >= 1) {
                                nAdsShown = 0;
                                UserWait.setVisibility(View.GONE);
                                TimeLeft.setVisibility(View.GONE);
                                TextSpins.setVisibility(View.VISIBLE);
                                BtnSpin.setVisibility(View.VISIBLE);
                                FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("ads").setValue(nAdsShown);
                            } else {
                                CheckAdsLimitsPassed(DateAvailable, nAds);
                            }

                        } else { // No ads shown yet
                            CheckAdsLimitsPassed(DateAvailable, nAds);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(SpinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        TextSpins.setVisibility(View.GONE);
                        BtnSpin.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        Toast.makeText(SpinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        TextSpins.setVisibility(View.GONE);
                        BtnSpin.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        Toast.makeText(SpinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        TextSpins.setVisibility(View.GONE);
                        BtnSpin.setVisibility(View.GONE);
                    }

                } else {
                    DataNotAvailable();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    // Create last value
    private void CreateRecordLast() {
        // create new date -1 hour
        Date date_create = Calendar.getInstance().getTime();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date_create);
        dateCalendar.add(Calendar.HOUR, -1);
        Date startTime = dateCalendar.getTime();
        String lastDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(startTime);
        // save data to firebase
        FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("last").setValue(lastDate);
    }

    // Update UI based on limits passed
    private void CheckAdsLimitsPassed(String DateAvailable, int nAds) {
        try {

            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH); // date format
            Calendar ads_calendar = Calendar.getInstance(); // Calendar instance
            ads_calendar.setTime(dateFormat.parse(DateAvailable)); // set new date, from saved one
            Calendar currentDate = Calendar.getInstance(); // Get current date

            long diff = (currentDate.getTimeInMillis() - ads_calendar.getTimeInMillis()) / 1000 / 60 / 60; // Low it to hours
            long diff_minutes = (ads_calendar.getTimeInMillis() + 60 * 60 * 1000 - currentDate.getTimeInMillis()) / 1000 / 60; // Long to minutes

            if (diff >= 1) { // More then 1 hour passed
                // Show new ads block
                nAdsShown = nAds; // Set ads shown counter
                UserWait.setVisibility(View.GONE);
                TimeLeft.setVisibility(View.GONE);
                TextSpins.setVisibility(View.VISIBLE);
                BtnSpin.setVisibility(View.VISIBLE);
            } else { // No new ads available yet, means limit closed
                if (limitListener != null) { // Replace the listener of the previous check
                    databaseReference.child("Users").child(currentUser.getUid()).removeEventListener(limitListener);
                }
                limitListener = databaseReference.child("Users").child(currentUser.getUid()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        User user = snapshot.getValue(User.class);
                        if (user.getSpins() < 1) { // Show left time before next ads
                            UserWait.setVisibility(View.VISIBLE);
                            TimeLeft.setVisibility(View.VISIBLE);
                            TextSpins.setVisibility(View.GONE);
                            BtnSpin.setVisibility(View.GONE);
                            String waitTimeLeft;
                            if (diff_minutes != 1) {
                                waitTimeLeft = getString(R.string.wheel_available) + " " + diff_minutes + " " + getString(R.string.available_end);
                            } else { // Only 1 minute left
                                waitTimeLeft = getString(R.string.wheel_available) + " " + diff_minutes + " " + getString(R.string.available_singular_end);
                            }
                            TimeLeft.setText(waitTimeLeft);
                        } else {
                            UserWait.setVisibility(View.GONE);
                            TimeLeft.setVisibility(View.GONE);
                            TextSpins.setVisibility(View.VISIBLE);
                            BtnSpin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                databaseReference.child("Wheel").child(currentUser.getUid()).child("ads").setValue(0); // Set zero again
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(SpinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            TextSpins.setVisibility(View.GONE);
            BtnSpin.setVisibility(View.GONE);
        }
    }

    // Functions when no data is available
    private void DataNotAvailable() {
        Log.d(TAG, "Ads data not available");
        // create new date -1 hour
        Date date_create = Calendar.getInstance().getTime();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date_create);
        dateCalendar.add(Calendar.HOUR, -1);
        Date startTime = dateCalendar.getTime();
        String ads_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(startTime);
        // save data to firebase
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid());
        HashMap<String, Object> result = new HashMap<>();
        result.put("date", ads_date); // Date of last ads watched
        result.put("ads", nAdsShown); // Number of ads shown
        result.put("last", ads_date); // Last update date, if it has older date then 1 hour then reset ads limit
        result.put("lastwin", ""); // Last 20 win values saved here
        dbRef.setValue(result);
    }

    // List of wheel items
    private void SpinList() {
        SpinItem spinItem0 = new SpinItem();
        spinItem0.text = "60";
        spinItem0.color = 0xFF7BFFBD;
        spinItemList.add(spinItem0);

        SpinItem spinItem1 = new SpinItem();
        spinItem1.text = "5";
        spinItem1.color = 0xFF4BFFA4;
        spinItemList.add(spinItem1);

        SpinItem spinItem2 = new SpinItem();
        spinItem2.text = "25";
        spinItem2.color = 0xFF22CC77;
        spinItemList.add(spinItem2);

        SpinItem spinItem3 = new SpinItem();
        spinItem3.text = "40";
        spinItem3.color = 0xFF7BFFBD;
        spinItemList.add(spinItem3);

        SpinItem spinItem4 = new SpinItem();
        spinItem4.text = "100";
        spinItem4.color = 0xFF4BFFA4;
        spinItemList.add(spinItem4);

        SpinItem spinItem5 = new SpinItem();
        spinItem5.text = "55";
        spinItem5.color = 0xFF22CC77;
        spinItemList.add(spinItem5);

        SpinItem spinItem6 = new SpinItem();
        spinItem6.text = "15";
        spinItem6.color = 0xFF7BFFBD;
        spinItemList.add(spinItem6);

        SpinItem spinItem7 = new SpinItem();
        spinItem7.text = "95";
        spinItem7.color = 0xFF4BFFA4;
        spinItemList.add(spinItem7);

        SpinItem spinItem8 = new SpinItem();
        spinItem8.text = "10";
        spinItem8.color = 0xFF22CC77;
        spinItemList.add(spinItem8);

        SpinItem spinItem9 = new SpinItem();
        spinItem9.text = "180";
        spinItem9.color = 0xFF7BFFBD;
        spinItemList.add(spinItem9);

        SpinItem spinItem10 = new SpinItem();
        spinItem10.text = "75";
        spinItem10.color = 0xFF4BFFA4;
        spinItemList.add(spinItem10);

        SpinItem spinItem11 = new SpinItem();
        spinItem11.text = "12";
        spinItem11.color = 0xFF22CC77;
        spinItemList.add(spinItem11);

        wheelView.setData(spinItemList);
        wheelView.setRound(getRandCircleRound());

        wheelView.setLuckyRoundItemSelectedListener(new WheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                BtnSpin.setEnabled(true); // Re enable button
                BtnSpin.setAlpha(1F); // Set button alpha
                String selectedItem = spinItemList.get(index - 1).text;
                int result = Integer.parseInt(selectedItem);
                UpdateDataFirebase(result); // Update user information
            }
        });
    }

    // Get random number of wheel rounds, between 15 and 24
    private int getRandCircleRound() {
        return new Random().nextInt(10) + 15;
    }

    // Video Ad
    private RewardedAd mRewardedAd;

    private void CreatePersonalizedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.admob_rewarded_spin_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(ADMOB_TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        ShowAd(); // Falls back to Facebook
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) { // Ad loaded
                        mRewardedAd = rewardedAd;
                        Log.d(ADMOB_TAG, "onAdFailedToLoad");
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(ADMOB_TAG, "Ad was shown.");
                                mRewardedAd = null; // Reset ad admob
                                AdIsShown(); // Ad shown, counting
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                // Called when ad fails to show.
                                Log.d(ADMOB_TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed
                                Log.d(ADMOB_TAG, "Ad was dismissed.");
                            }

                        });
                        ShowAd();
                    }
                });
    }

    // Show ad
    private void ShowAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(SpinActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(ADMOB_TAG, "The user earned the reward.");
                    GiveReward();
                }
            });
        } else {
            Log.d(ADMOB_TAG, "The rewarded ad wasn't ready yet.");
            CreateFacebookRewardedAd();
        }
    }

    // Give spin when video watched
    private void GiveReward() {
        int spins = currentSpins;
        spins = spins + 1;

        HashMap<String, Object> map = new HashMap<>(); // create map of data
        map.put("spins", spins); // add data
        databaseReference.child("Users").child(currentUser.getUid()).updateChildren(map); // save it to firebase
        Toast.makeText(SpinActivity.this, "1 " + getString(R.string.notice_spin_added), Toast.LENGTH_SHORT).show();
    }

    // Audience Rewarded ad
    private RewardedVideoAd rewardedVideoAd;

    private void CreateFacebookRewardedAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(); // Release the previous ad
        }

        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.facebook_rewarded_spin_id));

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {
                // Rewarded video ad failed to load
                Log.e(FACEBOOK_TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                Toast.makeText(SpinActivity.this, getString(R.string.notice_ad_not_ready), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(FACEBOOK_TAG, "Rewarded video ad is loaded and ready to be displayed!");
                // show rewarded ad
                rewardedVideoAd.show();
                AdIsShown();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(FACEBOOK_TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression - the event will fire when the
                // video starts playing
                Log.d(FACEBOOK_TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                Log.d(FACEBOOK_TAG, "Rewarded video completed!");

                // Get reward here
                GiveReward();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(FACEBOOK_TAG, "Rewarded video ad closed!");
            }
        };

        // load rewarded ad
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    // Ad shown callback, counting shown ads
    private void AdIsShown() {
        nAdsShown++;
        // check now many ads shown, based on this do some required stuff
        if (nAdsShown < 6) {

            Date dateUpdate = Calendar.getInstance().getTime();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH); // date format
            String CurrentDate = dateFormat.format(dateUpdate); // Current data to string
            // save data to firebase
            FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("last").setValue(CurrentDate);
            databaseReference.child("Wheel").child(currentUser.getUid()).child("ads").setValue(nAdsShown);
        } else {
            Date dateUpdate = Calendar.getInstance().getTime();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH); // date format
            String CurrentDate = dateFormat.format(dateUpdate); // Current data to string
            // save data to firebase
            FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("date").setValue(CurrentDate);
            // Save ads counter to firebase
            FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("ads").setValue(nAdsShown);

            FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("last").setValue(CurrentDate);
        }
    }

    // Update users information in firebase
    private void UpdateDataFirebase(int result) {
        int coins = Integer.parseInt(UserCoins.getText().toString());
        coins = coins + result; // add spin result to current coins

        int spins = currentSpins;
        spins = spins - 1;

        HashMap<String, Object> map = new HashMap<>(); // create map of data
        map.put("coins", coins); // add data
        map.put("spins", spins); // add data
        databaseReference.child("Users").child(currentUser.getUid()).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(SpinActivity.this, result + " " + getString(R.string.notice_coins_added) , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SpinActivity.this, getString(R.string.error) + " " + Objects.requireNonNull(task.getException()).getMessage() , Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Adding spin result to last win in firebase
        FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    try {
                        String lastValues = snapshot.child("lastwin").getValue(String.class);

                        // Checking how many values in line
                        String newLastValue;
                        int countValues = 0;
                        for (int a = 0; a < lastValues.length(); a++) {
                            if (lastValues.charAt(a) == ',') countValues++;
                        }

                        // if more then 20 values saved, remove first one
                        if (countValues >= 20) {
                            int i = lastValues.indexOf(",");
                            String sub = lastValues.substring(i + 1);
                            newLastValue = sub + result + ","; // adding new result ot string
                        } else {
                            newLastValue = lastValues + result + ","; // adding new result ot string
                        }

                        updateLast(newLastValue); // Calling function to update firebase
                    } catch (Exception e) {
                        Toast.makeText(SpinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else { // set first value
                    String spinResult = result + ",";
                    updateLast(spinResult);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    // Update lastwin string
    private void updateLast(String newLastValue) {
        FirebaseDatabase.getInstance().getReference().child("Wheel").child(currentUser.getUid()).child("lastwin").setValue(newLastValue);
    }

    // Get random index based on chances to win
    // Table of 32 entries, the share of entries of an index is its chance to win
    private int getRandomIndex() {

        final int[] chances = {
                1, 1, 1, 1, // 60 - 12,5%
                2, 2, 2, 2, 2, 2, // 5 - 18,75%
                3, 3, 3, 3, 3, 3, // 25 - 18,75%
                4, 4, 4, 4, // 40 - 12,5%
                5, 5, 5, // 100 - 9,375%
                6, 6, // 55 - 6,25%
                7, 7, // 15 - 6,25%
                9, 9, // 10 - 6,25%
                10, // 180 - 3,125%
                11, // 75 - 3,125%
                12, // 12 - 3,125%
        };

        final Random random = new Random();
        int next = random.nextInt(chances.length);
        return chances[next];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop listening to the user, status and wheel data, and release the ad
        databaseReference.child("Users").child(currentUser.getUid()).removeEventListener(userListener);
        databaseReference.child("Status").child(currentUser.getUid()).removeEventListener(statusListener);
        databaseReference.child("Wheel").child(currentUser.getUid()).removeEventListener(wheelListener);
        if (limitListener != null) {
            databaseReference.child("Users").child(currentUser.getUid()).removeEventListener(limitListener);
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }
}

package com.evtetra.bitreal.Models;

// Wheel ads record, stored in firebase at Wheel/uid (lastwin is read from the snapshot)
public class Wheel {

    private String date; // Date of last ads limit reached
    private int ads; // Number of ads shown
    private String last; // Date of last ad shown

    public Wheel() {
        // Empty constructor, needed by firebase
    }

    public String getDate() {
        return date;
    }

    public int getAds() {
        return ads;
    }

    public String getLast() {
        return last;
    }
}

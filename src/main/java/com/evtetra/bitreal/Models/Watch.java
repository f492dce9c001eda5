package com.evtetra.bitreal.Models;

// Watch bonus record, stored in firebase at Watch/uid
public class Watch {

    private String date; // Date of last video watched

    public Watch() {
        // Empty constructor, needed by firebase
    }

    public String getDate() {
        return date;
    }
}

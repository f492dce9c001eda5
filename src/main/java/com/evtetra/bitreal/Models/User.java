package com.evtetra.bitreal.Models;

// User record, stored in firebase at Users/uid
public class User {

    private int coins, spins;
    private String email;

    public User() {
        // Empty constructor, needed by firebase
    }

    public int getCoins() {
        return coins;
    }

    public int getSpins() {
        return spins;
    }

    public String getEmail() {
        return email;
    }
}

package com.evtetra.bitreal.Models;

// Account status, stored in firebase at Status/uid
public class Status {

    private Boolean enabled;
    private String reason; // Why the account is disabled

    public Status() {
        // Empty constructor, needed by firebase
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getReason() {
        return reason;
    }
}

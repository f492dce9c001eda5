// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, and
// the rewarded ads are blank videos that play to their end at once.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}

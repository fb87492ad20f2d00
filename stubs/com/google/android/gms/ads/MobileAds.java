// Stand-in for Google Mobile Ads (not served by the registry): SDK start-up, which only logs the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize: " + context.getPackageName());
    }
}

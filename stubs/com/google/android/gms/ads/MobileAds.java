// Stand-in for Google Mobile Ads (not served by the registry): SDK start-up, which only records the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static boolean sInitialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        sInitialized = true;
        Log.d("MobileAds", "initialize: " + context.getPackageName());
    }
}

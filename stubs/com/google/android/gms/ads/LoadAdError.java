// Stand-in for Google Mobile Ads (not served by the registry): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int NO_FILL = 3;

    LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill");
    }
}

// Stand-in for Google Mobile Ads (not served by the registry): an error with a code and a message.
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError(" + mCode + ", " + mMessage + ")";
    }
}

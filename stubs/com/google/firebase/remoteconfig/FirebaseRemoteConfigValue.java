// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (com.google.firebase:firebase-config).
package com.google.firebase.remoteconfig;

import java.util.regex.Pattern;

public class FirebaseRemoteConfigValue {
    static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** null when no default holds the key: the getters then give "", 0 and false. */
    private final String mValue;

    FirebaseRemoteConfigValue(String value) {
        mValue = value;
    }

    public String asString() {
        return mValue == null ? "" : mValue;
    }

    public long asLong() {
        if (mValue == null) {
            return 0L;
        }
        try {
            return Long.parseLong(mValue.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + mValue + "] cannot be converted to a long.", e);
        }
    }

    public double asDouble() {
        if (mValue == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(mValue.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + mValue + "] cannot be converted to a double.", e);
        }
    }

    public boolean asBoolean() {
        if (mValue == null) {
            return false;
        }
        String value = mValue.trim();
        if (TRUE_REGEX.matcher(value).matches()) {
            return true;
        }
        if (FALSE_REGEX.matcher(value).matches()) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + mValue + "] cannot be interpreted as a boolean.");
    }
}

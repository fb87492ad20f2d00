/*
 * Stores one boolean under the IS_FIRST_OPEN key in the private "DoorLock" preferences file; the
 * setter and getter each reopen that file through the stored context.
 */
package com.cyrivia.doorlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckFirstOpenApp {
    public static final String IS_FIRST_OPEN = "IS_FIRST_OPEN";
    private final Context context;
    private final String share = "DoorLock";
    public SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public CheckFirstOpenApp(Context context) {
        this.context = context;
    }

    public void setIsShowSplashAds(Boolean value) {
        sharedPreferences =
                context.getSharedPreferences(share, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_OPEN, value);
        // apply updates memory at once and writes to disk later, so a read right after this sees
        // the new value.
        editor.apply();
    }

    public Boolean getIsShowSplashAds() {
        sharedPreferences =
                context.getSharedPreferences(share, Context.MODE_PRIVATE);
        // Returns false until a value has been set.
        return sharedPreferences.getBoolean(IS_FIRST_OPEN, false);
    }
}

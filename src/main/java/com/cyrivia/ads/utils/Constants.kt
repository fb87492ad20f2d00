/*
 * Holds shared preference keys, request codes, ad type names and tunable values in one object. The
 * const members are inlined where they are used, while the var members can be reassigned at run
 * time and are read afresh each time.
 */
package com.cyrivia.ads.utils

object Constants {
    const val ENABLE_ADS = "ENABLE_ADS"
    /**
     * This is a plain var rather than a const, so code may change the value while the app runs,
     * and later readers see the new value.
     */
    var MAX_TIME_AT_SPLASH = 5000L
    const val OVERLAY_REQUEST_CODE = 101
    const val STORAGE_REQUEST_CODE = 102
    const val AUDIO_REQUEST_CODE = 100
    const val CAMERA_REQUEST_CODE = 103
    const val NOTIFICATION_REQUEST_CODE = 104
    const val KEY_LANG = "keyLang"
    const val IS_SET_LANG = "isSetLang"
    const val KEY_FLAG = "KEY_FLAG"
    const val KEY_IS_RATING = "KEY_IS_RATING"
    var MINIMUM_VERSION_CODE: Long = 9
    var CURRENT_VERSION_CODE: Long = 10
    const val BANNER = "banner"
    const val INTER = "inter"
    const val REWARD_INTER = "reward_inter"
    const val REWARD = "reward"
    const val AD_IMPRESSION = "exiiub"
    const val NATIVE = "native"
    const val OPEN = "open"
    const val COLLAPSIBLE_BANNER = "collapsible_banner"
    const val APP_NAME = "DoorLock"
}

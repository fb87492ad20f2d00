/*
 * Holds string keys, labels, file suffixes and request codes shared across the app, next to a few
 * var fields that hold runtime settings any caller can overwrite. The const values are fixed at
 * compile time. The var fields start with the values shown and live only in memory: there is one
 * copy per process, and they go back to these values when the process restarts. Keys such as
 * PINLOCK, PASSWORD and IS_LOCK are only names under which other code stores its data; nothing is
 * stored here.
 */
package com.cyrivia.doorlock.utils

import com.cyrivia.doorlock.database.model.Theme

/**
 * Being a Kotlin object, this is a single instance, so every reader sees the same var values and a
 * write from one thread is visible to all later readers.
 */
object Constants {

    // SharePref
    const val WALLPAPER_PATH = "WALLPAPER_PATH"
    const val ZIPPER_PATH = "ZIPPER_PATH"
    const val MELODY_PATH = "MELODY_PATH"
    const val ROW_PATH = "ROW_PATH"
    const val TYPE = "TYPE"
    const val URL = "URL"
    const val SCREEN_NAME = "SCREEN_NAME"
    const val IS_SHOW_CUSTOMIZE_DIALOG2 = "IS_SHOW_CUSTOMIZE_DIALOG2"
    const val IS_SHOW_CUSTOMIZE_DIALOG = "IS_SHOW_CUSTOMIZE_DIALOG"
    const val APP_NAME = "DoorLock"
    const val CUSTOM_WALLPAPER_PATH = "CUSTOM_WALLPAPER_PATH"

    const val AD_IMPRESSION = "exiiub"
    const val INTER = "inter"
    const val REWARD_INTER = "reward_inter"
    const val NATIVE = "native"
    const val ROW = "row"
    const val ZIPPER = "zipper"
    const val WALLPAPER = "wallpaper"
    const val MELODY = "MELODY"
    const val BANNER = "banner"
    const val COLLAPSIBLE_BANNER = "collapsible_banner"
    const val REWARD = "reward"
    const val FROM_HOME = "FROM_HOME"
    const val IS_WALLPAPER_SUCCESS = "IS_WALLPAPER_SUCCESS"
    const val IS_ROW_SUCCESS = "IS_ROW_SUCCESS"
    const val IS_ZIPPER_SUCCESS = "IS_ZIPPER_SUCCESS"

    //FireBase Event
    const val EVENT_SWIPE = "event_swipe"
    const val EVENT_CLICK = "event_click_"
    const val EVENT_SCROLL = "event_scroll"

    var LINK_PRIVACY = "http://google.com"

    const val IS_APPLY_MELODY = "IS_APPLY_MELODY"

    const val CURRENT_AD_CLICK_EVENT_COUNT = "CURRENT_AD_CLICK_EVENT_COUNT"
    var NATIVE_ADS_COLOR = "#4690F9"

    /**
     * These ad kinds are told apart by an Int rather than by a string label; as const vals they
     * can be used as when branches.
     */
    const val TYPE_ADS_OPEN = 0
    const val TYPE_ADS_INTER = 1
    /**
     * Both suffixes include the leading dot, so they are appended straight to a base name: "door3"
     * + SUFFIX gives "door3.webp", and "door3" + SUFFIX_AUDIO gives "door3.mp3".
     */
    const val SUFFIX = ".webp"
    const val SUFFIX_AUDIO = ".mp3"
    const val ALL_IMAGES = "All images"

    const val IS_SHOW_GUIDE_LINE_SWIPE = "IS_SHOW_GUIDE_LINE_SWIPE"
    const val IS_FIRST_APPLY_WALLPAPER = "IS_FIRST_APPLY_WALLPAPER"
    const val IS_PIN_LOCK = "IS_PIN_LOCK"
    const val IS_SHOW_PREVIEW = "IS_SHOW_PREVIEW"
    const val IS_BEFORE_HOME = "IS_BEFORE_HOME"
    const val IS_CUSTOMIZE = "IS_CUSTOMIZE"

    const val KEY_IS_RATING = "KEY_IS_RATING"

    /**
     * CURRENT_VERSION_CODE and MINIMUM_VERSION_CODE are kept as Long.
     */
    var CURRENT_VERSION_CODE = 10L
    /**
     * Both version codes are Long vars, so they compare directly with other Long values, and code
     * elsewhere can replace them at runtime.
     */
    var MINIMUM_VERSION_CODE = 9L
    var MAX_TIME_AT_SPLASH = 5000L
    var RATING_EXIT_TIMES = 1L
    /**
     * An Int var, so it can be changed at runtime; the 24 here applies only until something
     * assigns a new value.
     */
    var NUMBER_OF_THEME = 24
    const val HOME_COUNT = "HOME_COUNT"

    /**
     * this key to check first launch app
     */
    const val FIRST_LAUNCH = "FIRST_LAUNCH"
    var BASE_URL = ""

    /**
     * The door theme in use; null while none is, and PinLockActivity then fills its own dots.
     */
    var themeCurrent: Theme? = null
    const val IS_DISPLAY_OVER_APP = "IS_DISPLAY_OVER_APP"


    /**
     * These two values are camelCase, unlike the other keys, so stored entries under them are
     * named "isSetLang" and "keyLang".
     */
    const val IS_SET_LANG: String = "isSetLang"
    const val KEY_LANG: String = "keyLang"

    const val STORAGE_REQUEST_CODE = 104
    const val NOTIFICATION_REQUEST_CODE = 104

    const val IS_FIRST_SET_WALLPAPER = "IS_FIRST_SET_WALLPAPER"
    const val UNLOCK_SCREEN = "UNLOCK_SCREEN"

    const val BACKGROUND = "BACKGROUND"
    const val PATH = "PATH"

    /**
     * The value differs from the constant name and from WALLPAPER_PATH's value, so the two keys
     * never address the same stored entry.
     */
    const val WALLPAPER_IMAGE = "WALLPAPER_PATH_IMAGE"
    const val BG_WALLPAPER_IMAGE = "BG_WALLPAPER_IMAGE"
    const val POSITION = "POSITION"
    const val ID = "ID"

    /** =========DOOR LOCK==========**/
    const val DOOR_LOCK_STATUS = "DOOR_LOCK_STATUS"
    const val VALUE = "VALUE"
    const val PINLOCK = "PINLOCK"
    const val PASSWORD = "PASSWORD"
    const val IS_LOCK = "IS_LOCK"
    const val KEY_FLAG = "KEY_FLAG"

    /**
     * This is a process-wide flag, not a stored preference, so it is false again after every
     * process restart.
     */
    var IS_START_FOREGROUND_SERVICE = false
    const val REQUEST_START_IN_BG_CODE = 1007

}

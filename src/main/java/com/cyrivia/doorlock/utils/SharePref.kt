/*
 * Keeps the app's flags, counters and file paths in a private SharedPreferences file named
 * DoorLock. Each property getter reads its key with a fixed default, and each setter writes
 * through its own editor and apply, so a change is visible in memory at once and reaches disk
 * later. The wallpaper and custom wallpaper path setters clear each other in one edit, so at most
 * one of them is set. putBoolean and getBoolean reach any key by name, and a missing key reads as
 * true.
 */
package com.cyrivia.doorlock.utils

import android.content.Context
import android.content.SharedPreferences
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.extension.getUrlFromDrawable

object SharePref {

    /**
     * Opened once, when SharePref is first touched, from MyApplication.context, so that context
     * must already be available before any property here is read or written.
     */
    private val sharedPreferences: SharedPreferences = MyApplication.context.getSharedPreferences("DoorLock", Context.MODE_PRIVATE)

    var isSetLanguage: Boolean
        get() = sharedPreferences.getBoolean("isSetLang", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("isSetLang", value)
            // apply updates the in-memory values right away and writes to disk in the background,
            // so a getter called next sees the new value without waiting.
            edit.apply()
        }

    /**
     * Defaults to true, so the locked state holds until something stores false.
     */
    var isLock: Boolean
        get() = sharedPreferences.getBoolean("IS_LOCK", true)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_LOCK", value)
            edit.apply()
        }

    var isPinLock: Boolean
        get() = sharedPreferences.getBoolean("IS_PIN_LOCK", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_PIN_LOCK", value)
            edit.apply()
        }

    /**
     * Both first-time flags default to true until a caller stores false, so a fresh install reads
     * them as first use.
     */
    var isFirstApplyWallpaper: Boolean
        get() = sharedPreferences.getBoolean("IS_FIRST_APPLY_WALLPAPER", true)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_FIRST_APPLY_WALLPAPER", value)
            edit.apply()
        }

    var isFirstSetWallpaper: Boolean
        get() = sharedPreferences.getBoolean("IS_FIRST_SET_WALLPAPER", true)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_FIRST_SET_WALLPAPER", value)
            edit.apply()
        }

    /**
     * toString turns the nullable result into a String; for an unset key the default makes it an
     * empty string.
     */
    var pinPassword: String
        get() = sharedPreferences.getString("PASSWORD", "").toString()
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("PASSWORD", value)
            edit.apply()
        }

    var homeCount: Int
        get() = sharedPreferences.getInt("HOME_COUNT", 0)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putInt("HOME_COUNT", value)
            edit.apply()
        }

    var isApplyMelody: Boolean
        get() = sharedPreferences.getBoolean("IS_APPLY_MELODY", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_APPLY_MELODY", value)
            edit.apply()
        }

    var isRowStyleSuccess: Boolean
        get() = sharedPreferences.getBoolean("IS_ROW_SUCCESS", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_ROW_SUCCESS", value)
            edit.apply()
        }

    var isWallpaperSuccess: Boolean
        get() = sharedPreferences.getBoolean("IS_WALLPAPER_SUCCESS", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_WALLPAPER_SUCCESS", value)
            edit.apply()
        }

    var isZipperSuccess: Boolean
        get() = sharedPreferences.getBoolean("IS_ZIPPER_SUCCESS", false)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_ZIPPER_SUCCESS", value)
            edit.apply()
        }

    var isShowCustomizeDialog: Boolean
        get() = sharedPreferences.getBoolean("IS_SHOW_CUSTOMIZE_DIALOG", true)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_SHOW_CUSTOMIZE_DIALOG", value)
            edit.apply()
        }

    var isShowCustomizeDialog2: Boolean
        get() = sharedPreferences.getBoolean("IS_SHOW_CUSTOMIZE_DIALOG2", true)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putBoolean("IS_SHOW_CUSTOMIZE_DIALOG2", value)
            edit.apply()
        }

    /**
     * Writing a path also blanks CUSTOM_WALLPAPER_PATH in the same edit. Example: setting
     * customWallpaperPath to a, then wallpaperPath to b, leaves the custom key empty and this one
     * holding b. A null value removes the key, so the getter then returns the empty default.
     */
    var wallpaperPath: String?
        get() = sharedPreferences.getString("WALLPAPER_PATH", "")
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("CUSTOM_WALLPAPER_PATH", "")
            edit.putString("WALLPAPER_PATH", value)
            edit.apply()
        }

    /**
     * Mirror of wallpaperPath: it blanks WALLPAPER_PATH, so the setter that ran last holds the
     * only non-empty path.
     */
    var customWallpaperPath: String?
        get() = sharedPreferences.getString("CUSTOM_WALLPAPER_PATH", "")
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("WALLPAPER_PATH", "")
            edit.putString("CUSTOM_WALLPAPER_PATH", value)
            edit.apply()
        }

    var zipperPath: String?
        get() = sharedPreferences.getString("ZIPPER_PATH", "")
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("ZIPPER_PATH", value)
            edit.apply()
        }

    var rowPath: String?
        get() = sharedPreferences.getString("ROW_PATH", "")
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("ROW_PATH", value)
            edit.apply()
        }

    var melodyPath: String
        get() = sharedPreferences.getString("MELODY_PATH", "").toString()
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("MELODY_PATH", value)
            edit.apply()
        }

    var imageWallpaperPath: String?
        get() = sharedPreferences.getString("WALLPAPER_PATH_IMAGE", "")
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("WALLPAPER_PATH_IMAGE", value)
            edit.apply()
        }

    /**
     * For an unset key the default is the URL that getUrlFromDrawable builds for bg_pin_default.
     * That default is computed on every read, even when a value is stored.
     */
    var bgWallpaperPin: String?
        get() = sharedPreferences.getString("BG_WALLPAPER_IMAGE", MyApplication.context.getUrlFromDrawable(R.drawable.bg_pin_default))
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putString("BG_WALLPAPER_IMAGE", value)
            edit.apply()
        }

    /**
     * Defaults to 1, not 0, when no melody has been stored.
     */
    var melodyId: Int
        get() = sharedPreferences.getInt("MELODY", 1)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putInt("MELODY", value)
            edit.apply()
        }

    /**
     * Session and ad-click counts start at 0 and change only when callers assign new totals.
     */
    var numberOfSessions: Int
        get() = sharedPreferences.getInt("SESSION", 0)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putInt("SESSION", value)
            edit.apply()
        }

    var currentAdClickEventCount: Int
        get() = sharedPreferences.getInt("CURRENT_AD_CLICK_EVENT_COUNT", 0)
        set(value) {
            val edit = sharedPreferences.edit()
            edit.putInt("CURRENT_AD_CLICK_EVENT_COUNT", value)
            edit.apply()
        }

    /**
     * Reads true until the setter has run once. The write goes through putBoolean's own editor, so
     * the editor opened on the next line carries no changes.
     */
    var isShowGuidelineSwipe: Boolean
        get() = sharedPreferences.getBoolean("IS_SHOW_GUIDE_LINE_SWIPE", true)
        set(value) {
            val edit = sharedPreferences.edit()
            // Always stores false, whatever value is passed
            putBoolean("IS_SHOW_GUIDE_LINE_SWIPE", false)
            edit.apply()
        }

    /**
     * Writes any Boolean key with a fresh editor and apply, the same path each property setter
     * uses.
     */
    fun putBoolean(key: String, value: Boolean) {
        val edit = sharedPreferences.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    /**
     * A key that was never written reads as true, so a flag stored through putBoolean stays on
     * until it is set to false.
     */
    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, true)
    }
}

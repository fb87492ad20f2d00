/*
 * Wraps the same "DoorLock" preferences file that Settings uses, but with its own "key_..." names,
 * so both classes share storage but not keys. A single editor is created in init and reused by
 * every boolean write. Reads go straight to the SharedPreferences instance.
 */
package com.cyrivia.doorlock.utils

import android.content.Context
import android.content.SharedPreferences

class SharePrefDB(var context: Context) {

    private val KEY_IS_SET_PIN = "key_is_set_pin"
    private val KEY_IS_TYPE_PIN = "key_is_type_pin"
    private val KEY_IS_TURN_ON_LOCK = "key_is_turn_on_lock"
    private val KEY_IS_SET_CONTENT_UNDO_LOCK = "key_is_set_content_undo_lock"
    private val KEY_RECOVERY_PASSCODE = "key_recovery_passcode"
    private val KEY_PIN = "key_pin"
    private val KEY_ID_BG_WALLPAPER = "key_id_bg_wallpaper"
    private val KEY_VOICE_PASSWORD = "key_voice_password"
    private val KEY_PATTERN = "key_is_pattern"
    private val KEY_INDEX_BG_NUMBER = "key_index_bg_number"
    private val KEY_ID_THEME = "key_id_theme"


    private lateinit var mSharedPreferences: SharedPreferences
    /**
     * It is set once in init and shared by all later puts. Each put is applied through this same
     * instance.
     */
    private var mEditor: SharedPreferences.Editor

    init {
        mSharedPreferences = context.getSharedPreferences("DoorLock", Context.MODE_PRIVATE)
        mEditor = mSharedPreferences.edit()
    }

    fun setValueBoolean(key: String, value: Boolean) {
        mEditor.putBoolean(key, value)
        mEditor.apply()
    }

    fun getValueBoolean(key: String, defaultValue: Boolean): Boolean {
        return mSharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * This is false unless true has been stored under "key_is_set_pin" through setValueBoolean.
     */
    fun isSetPinLock():Boolean{
        return getValueBoolean(KEY_IS_SET_PIN,false)
    }

    fun getPinLock():String{
        // This falls back to "1234" when nothing is stored under "key_pin". It is a separate value
        // from Settings' "PIN_CODE" entry.
        return getValueString(KEY_PIN,"1234")
    }

    fun getValueString(key: String, default: String): String {
        return mSharedPreferences.getString(key, default).toString()
    }
}

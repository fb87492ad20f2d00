/*
 * Keeps the door lock app's settings in the private "DoorLock" SharedPreferences file, which
 * SharePrefDB also opens. Each setter starts its own editor and applies it, so writes run
 * asynchronously. The lock type string decides which of the pattern, PIN and dots codes is active.
 * The three code setters store a code only while no lock type is saved.
 */
package com.cyrivia.doorlock.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.cyrivia.doorlock.ads.MyApplication

object Settings {
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Runs on first use of Settings, so the application context from MyApplication must already
     * exist by then.
     */
    init {
        sharedPreferences = MyApplication.getContext().getSharedPreferences("DoorLock", Context.MODE_PRIVATE)
    }

    fun setLockType(value:String){
        val editor = sharedPreferences!!.edit()
        editor?.putString("LOCK_TYPE",value)
        editor?.apply()
    }

    /**
     * Returns "" when no type has been saved, and the code setters test for exactly that value.
     */
    fun getLockType(): String = sharedPreferences!!.getString("LOCK_TYPE","").toString()

    /**
     * These compare against the exact strings the code setters write, and only one type is stored
     * at a time, so at most one of the three is true.
     */
    val isPatternLock: Boolean get() { return getLockType() == "PATTERN"}
    val isPINLock: Boolean get() { return getLockType() == "PIN_CODE"}
    val isDotsLock: Boolean get() { return getLockType() == "DOTS_LOCK"}

    var isClickDisableFingerID: Boolean
        set(value){
        val editor = sharedPreferences!!.edit()
        editor?.putBoolean("ClickDisableFingerID",value)
        editor?.apply()
    }
        get() = sharedPreferences!!.getBoolean("ClickDisableFingerID",false)

    // Pattern
    fun setPatternCode(value:String){
        // Stores only when no lock type is saved. If a type is already set, the call clears it and
        // writes no code. For example, with "PIN_CODE" saved, setPatternCode("123") leaves the
        // type "", and a second call stores "PATTERN" and "123".
        val editor = sharedPreferences!!.edit()
        if( getLockType() == "" ){
            // setLockType applies through its own editor before this one applies, so the type and
            // the code go out as two separate writes.
            setLockType("PATTERN")
            editor?.putString("PATTERN",value)
        }else{
            setLockType("")
        }
        editor?.apply()
    }
    fun getPatternCode(): String = sharedPreferences!!.getString("PATTERN","").toString()

    // Pin Code
    fun setPinCode(value:String){
        // Uses the same toggle as setPatternCode, with the type and key both "PIN_CODE".
        val editor = sharedPreferences!!.edit()
        if( getLockType() == "" ){
            setLockType("PIN_CODE")
            editor?.putString("PIN_CODE",value)
        }else{
            setLockType("")
            Log.d("99999999999999", ":  lockType = null ")
        }
        editor?.apply()
    }
    fun getPinCode(): String = sharedPreferences!!.getString("PIN_CODE","").toString()

    // Dots Lock
    fun setDotsCode(value:String){
        // Uses the same toggle as setPatternCode, with the type and key both "DOTS_LOCK".
        val editor = sharedPreferences!!.edit()
        if( getLockType() == "" ){
            setLockType("DOTS_LOCK")
            editor?.putString("DOTS_LOCK",value)
        }else{
            setLockType("")
        }
        editor?.apply()
    }
    fun getDotsCode(): String = sharedPreferences!!.getString("DOTS_LOCK","").toString()

    var isFingerPrint: Boolean
        set(value){
        val editor = sharedPreferences!!.edit()
        editor?.putBoolean("FINGER_PRINT",value)
        editor?.apply()
    }
        get() = sharedPreferences!!.getBoolean("FINGER_PRINT",false)

    fun setSecurityQuestion(value:String){
        val editor = sharedPreferences!!.edit()
        editor?.putString("SECURITY_QUESTION",value)
        editor?.apply()
    }

    fun getSecurityQuestion(): String = sharedPreferences!!.getString("SECURITY_QUESTION","").toString()

    //Theme
    fun setThemeBgUrl( value:String ){
        val editor = sharedPreferences!!.edit()
        editor?.putString("THEME_URL",value)
        editor?.apply()
    }
    fun getThemeBgUrl(): String = sharedPreferences!!.getString("THEME_URL","").toString()

    /**
     * Reads back -1 when no theme id has been stored.
     */
    var themeId: Int
        set( id ){
        val editor = sharedPreferences!!.edit()
        editor?.putInt("THEME_ID",id)
        editor?.apply()
    }
        get() = sharedPreferences!!.getInt("THEME_ID",-1)

    //Sound
    fun setCurrentAudio(value: String ){
        val editor = sharedPreferences!!.edit()
        editor?.putString("AUDIO_PATH",value)
        editor?.apply()
    }

    fun getCurrentAudio(): String= sharedPreferences!!.getString("AUDIO_PATH","").toString()

    fun setIndexSound(value:Int){
        val editor = sharedPreferences!!.edit()
        editor?.putInt("INDEX_SOUND",value)
        editor?.apply()
    }

    /**
     * Returns 4 when no index has been saved.
     */
    fun getIndexSound(): Int = sharedPreferences!!.getInt("INDEX_SOUND",4)

    //Exit rating
    fun setRatingExitTimes(value: Long){
        val editor = sharedPreferences!!.edit()
        editor?.putLong("RATING_EXIT",value)
        editor?.apply()
    }

    /**
     * Returns 1 until a count is stored.
     */
    fun getRatingExitTimes(): Long = sharedPreferences!!.getLong("RATING_EXIT",1)

    // App Install First

    fun setFirstInstall(isFirstInstall:Boolean){
        val editor = sharedPreferences!!.edit()
        editor?.putBoolean("FIRST_LAUNCH",isFirstInstall)
        editor?.apply()
    }
    /**
     * Stays true until setFirstInstall(false) is called.
     */
    fun isFirstInstall(): Boolean = sharedPreferences!!.getBoolean("FIRST_LAUNCH",true)

    //Lock
    fun setDoorLockEnable(isEnable:Boolean){
        val editor = sharedPreferences!!.edit()
        editor?.putBoolean("DOOR_LOCK_STATUS",isEnable)
        editor?.apply()
    }
    /**
     * Reports enabled by default when nothing has been stored.
     */
    fun isDoorLockEnable(): Boolean = sharedPreferences!!.getBoolean("DOOR_LOCK_STATUS",true)
}

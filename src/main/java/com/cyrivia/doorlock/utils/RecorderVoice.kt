/*
 * Plays app sounds through a single MediaPlayer slot, myPlay. Raw resources are played by
 * playBeep, playRawFile and clickSound: each builds a ready player with MediaPlayer.create, starts
 * it, and releases it on completion. The path-based playSound overloads stop and release the
 * current player, prepare a new one asynchronously, and start it in the prepared callback.
 * stopPlay empties the slot. The two-argument playSound uses isTouching, which callers set, to
 * restart the same path after each completion, and it keeps isPlaying up to date.
 */
package com.cyrivia.doorlock.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.Log
import com.cyrivia.doorlock.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Context is used by MediaPlayer.create to open raw resources.
 */
class RecorderVoice(private val context: Context) {
    private var outputFile: String? = null
    private var myRecorder: MediaRecorder? = null
    /**
     * Holds the current player; the completion listeners and stopPlay set it to null, so getTime
     * and isPlay report nothing once playback ends.
     */
    private var myPlay: MediaPlayer? = null
    var isTouching: Boolean = false
    /**
     * With this annotation the Java setter is named setIsPlaying; only the two-argument playSound
     * changes the value.
     */
    @set:JvmName("setIsPlaying")
    var isPlaying: Boolean = false

    fun playBeep() {
        try {
            // MediaPlayer.create returns null when it fails, in which case the let block is
            // skipped and no sound plays.
            myPlay = MediaPlayer.create(context, R.raw.click)
            myPlay?.let { mediaPlayer ->
                mediaPlayer.setVolume(FULL_VOLUME, FULL_VOLUME)
                mediaPlayer.isLooping = false
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener {
                    it.stop()
                    it.release()
                    // The slot is cleared only if it still refers to this player, so a player that
                    // has since replaced it is not dropped.
                    if (myPlay === it) myPlay = null
                }
                Log.d("555555", "playBeep")
            }
        } catch (e: Exception) {
            Log.d("555555", "playBeep  " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as playBeep, but for any raw resource; with no argument it plays
     * R.raw.door_effect.
     */
    fun playRawFile(resId: Int = R.raw.door_effect) {
        try {
            myPlay = MediaPlayer.create(context, resId)
            myPlay?.let { mediaPlayer ->
                mediaPlayer.setVolume(FULL_VOLUME, FULL_VOLUME)
                mediaPlayer.isLooping = false
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener {
                    it.stop()
                    it.release()
                    if (myPlay === it) myPlay = null
                }
                Log.d("555555", "playBeep")
            }
        } catch (e: Exception) {
            Log.d("555555", "playBeep  " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * onLoadDone runs just before playback starts, once preparation finishes; onDone runs on
     * completion, before stopPlay clears the slot.
     */
    fun playSound(
        path: String = "", isLooping: Boolean = false, onLoadDone: () -> Unit = {}, onDone: () -> Unit = {}
    ) {
        try {
            if (myPlay?.isPlaying == true) {
                myPlay?.stop()
            }
            // The old player is stopped only if it is still playing, but it is released in every
            // case before being replaced.
            myPlay?.release()
            myPlay = MediaPlayer()
            myPlay?.setDataSource(path)
            // prepareAsync returns at once, and playback starts only in the prepared listener. An
            // IOException from setDataSource on a bad path is caught below and leaves an
            // unprepared player in the slot.
            myPlay?.prepareAsync()

            myPlay?.setOnPreparedListener { mediaPlayer ->
                onLoadDone()
                mediaPlayer.start()
            }

            // While isLooping is true the player restarts on its own and this listener does not
            // fire, so onDone runs only for playback that does not loop.
            myPlay?.setOnCompletionListener {
                onDone()
                stopPlay()

            }
            myPlay?.setVolume(FULL_VOLUME, FULL_VOLUME)
            myPlay?.isLooping = isLooping

        } catch (e: Exception) {
            Log.d("3333333", "dsdsds" + e.message)
            e.printStackTrace()
        }
    }

    fun playSound(path: String, isLooping: Boolean = false) {
        try {
            if (myPlay?.isPlaying == true) {
                myPlay?.stop()
            }
            myPlay?.release()
            myPlay = MediaPlayer()
            myPlay?.setDataSource(path)
            myPlay?.prepareAsync()

            myPlay?.setOnPreparedListener { mediaPlayer ->
                Log.d("2222222222222", "setOnPreparedListener: $path")
                isPlaying = true
                mediaPlayer.start()
            }

            myPlay?.setOnCompletionListener {
                // stopPlay empties the slot first; if isTouching is still true, a new non-looping
                // player for the same path is then built, so the clip plays over and over until
                // touching stops.
                stopPlay()
                isPlaying = false
                // Replay while the user keeps touching
                if (isTouching) {
                    playSound(path, false)
                }
            }
            myPlay?.setVolume(FULL_VOLUME, FULL_VOLUME)
            myPlay?.isLooping = isLooping
        } catch (e: Exception) {
            Log.d("3333333", "dsdsds" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Runs on Dispatchers.IO, so the method returns before the player is stopped. myPlay is taken
     * and cleared at once, so a player started right after is left playing. Errors from stop or
     * release are swallowed.
     */
    fun stopPlay() {
        val player = myPlay
        myPlay = null
        CoroutineScope(Dispatchers.IO).launch {
            try {
                player?.stop()
                player?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Returns the duration in milliseconds reported by MediaPlayer, or 0 when the slot is empty.
     */
    fun getTime(): Int {
        return myPlay?.duration ?: 0
    }

    fun isPlay(): Boolean {
        return myPlay?.isPlaying ?: false
    }

    @SuppressLint("SuspiciousIndentation")
    fun clickSound(resId: Int) {
        try {
            // Unlike playBeep, a sound that is still playing is stopped and released first, so a
            // quick second click cuts the previous sound short.
            if (myPlay?.isPlaying == true) {
                myPlay?.stop()
                myPlay?.release()
                myPlay = null
                Log.d("gvygygg", myPlay?.isPlaying.toString())
            }
            myPlay = MediaPlayer.create(context, resId)
            myPlay?.let { mediaPlayer ->
                myPlay?.setVolume(FULL_VOLUME, FULL_VOLUME)
                mediaPlayer.isLooping = false
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener {
                    it.stop()
                    it.release()
                    if (myPlay === it) myPlay = null
                }
                Log.d("555555", "playBeep")
            }
        } catch (e: Exception) {
            Log.d("555555", "playBeep  " + e.message)
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 1.0f is the top of MediaPlayer's 0.0 to 1.0 volume range; it is passed for both the left
         * and right channels.
         */
        private const val FULL_VOLUME = 1.0f
    }
}

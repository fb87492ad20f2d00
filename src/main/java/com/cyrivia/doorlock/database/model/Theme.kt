/*
 * Room entity for theme_table holding three asset URLs, plus helpers that build remote and
 * on-device paths from an id. Remote helpers join the base URL, minus its trailing slash, with a
 * /theme/ path. Local helpers prefix getPathSaved, so each downloaded asset keeps its remote file
 * name.
 */
package com.cyrivia.doorlock.database.model

import android.content.Context
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cyrivia.doorlock.utils.Constants

@Entity(tableName = "theme_table", indices = [Index(value = ["id"])])
data class Theme(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val urlBg: String,
    val urlSlider: String,
    val urlStoper: String,
) {
    companion object {
        /**
         * Remote names match the local ones built below. For example, id 3 gives BASE_URL, less its
         * trailing slash, + "/theme/bg_slider_3.webp" remotely and bg_slider_3.webp locally.
         */
        fun getUrlSliderTheme(idWallpaper: Int): String {
            return Constants.BASE_URL.trimEnd('/') + "/theme/bg_slider_${idWallpaper}.webp"
        }

        fun getUrlStoperTheme(idWallpaper: Int): String {
            return Constants.BASE_URL.trimEnd('/') + "/theme/stoper_${idWallpaper}.webp"
        }

        fun getUrlBgTheme(idWallpaper: Int): String {
            return Constants.BASE_URL.trimEnd('/') + "/theme/bg_theme_${idWallpaper}.webp"
        }


        fun getSliderTheme(context: Context, idSlider: Int): String {
            return "${getPathSaved(context)}bg_slider_${idSlider}.webp"
        }

        fun getStoperTheme(context: Context, idStoper: Int): String {
            return "${getPathSaved(context)}stoper_${idStoper}.webp"
        }

        fun getBgTheme(context: Context, idBgTheme: Int): String {
            return "${getPathSaved(context)}bg_theme_${idBgTheme}.webp"

        }

        fun getPathSaved(context: Context): String {
            // The trailing slash matters because callers append file names directly. If
            // getExternalFilesDir returns null, the template yields the text "null/DoorLock/".
            return "${context.getExternalFilesDir(null)?.absoluteFile?.absolutePath}/DoorLock/"
        }

        /**
         * Uses the same directory, for example id 7 gives <external files
         * dir>/DoorLock/url_audio_7.mp3.
         */
        fun getAudioPath(context: Context, idAudio: Int): String {
            return "${getPathSaved(context)}url_audio_${idAudio}.mp3"
        }

    }

}

/*
 * Lets the user pick an unlock sound from a list, preview it and save the choice. Rows are loaded
 * once at start into mSounds, which backs the SoundAdapter, and taps return through
 * onItemClickSound. The Done button saves the selected index, first downloading a remote sound and
 * repointing its row at the local file, then opens MainActivity. A storage denial leads to a
 * dialog that sends the user to this app's settings and reopens on return while permission is
 * still missing.
 */
package com.cyrivia.doorlock.screen.unlocksound

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.database.model.Sound
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.executeAsyncTask
import com.cyrivia.doorlock.extension.getSoundDao
import com.cyrivia.doorlock.extension.isExistPath
import com.cyrivia.doorlock.extension.requestStoragePermission
import com.cyrivia.doorlock.extension.saveSoundsFromServer
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.unlocksound.adapter.SoundAdapter
import com.cyrivia.doorlock.utils.RecorderVoice
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class UnlockSoundActivity : AppCompatActivity(), SoundAdapter.onItemSoundListener {
    private lateinit var soundAdapter: SoundAdapter
    /**
     * Shared by the adapter and the handlers; indexes into it are adapter positions.
     */
    lateinit var mSounds: ArrayList<Sound>
    /**
     * Defaults to 0, so pressing Done without tapping saves the first sound.
     */
    var selectedPosition = 0
    var selectedSoundUrl = ""
    private lateinit var mRecorderVoice: RecorderVoice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_sound)
        val adView = findViewById<AdView>(R.id.adView)
        Utils.loadBannerAds(this, adView)
        initView()
        initData()
        handleEvents()
    }

    private fun initView() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun initData() {
        // The list and recorder are created before the fetch, and the adapter is attached only
        // once the rows return, so the list stays empty until then.
        executeAsyncTask(
            scope = lifecycleScope,
            onPreExecute = { mSounds = ArrayList(); mRecorderVoice = RecorderVoice(this) },
            doInBackground = {
                if (Utils.isInternetAvailable(this)) saveSoundsFromServer()
                this.getSoundDao().getAllSounds()
            },
            onPostExecute = { sounds ->
                run {
                    mSounds.addAll(sounds)
                    soundAdapter = SoundAdapter(this, mSounds, this@UnlockSoundActivity)
                    findViewById<RecyclerView>(R.id.rcvSounds).adapter = soundAdapter
                }
            },
        )
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackUnlockSound).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvDoneSetSound).setOnClickListener {
            Log.d("555555", "tvDoneSetSound: selectedSoundUrl $selectedSoundUrl")
            // Does nothing until the background load has filled the list.
            if (MyApplication.isStoragePermissionGranted(this) && selectedPosition < mSounds.size) {
                // Remote sounds are downloaded once and the stored entry is pointed at the local file
                if (!mSounds[selectedPosition].urlSound.isExistPath()) {
                    // Example: if the third item is selected, selectedPosition is 2 and the file
                    // is url_audio_2.mp3 under Theme.getPathSaved.
                    val nameFile = "url_audio_$selectedPosition.mp3"
                    // Copied into a val because later taps can change selectedPosition before the
                    // callback runs.
                    val position = selectedPosition
                    Utils.downloadFile(
                        fileName = nameFile,
                        location = Theme.getPathSaved(this),
                        url = mSounds[selectedPosition].urlSound,
                        {
                            // Runs after the download finishes and rewrites the stored row to the
                            // local audio path for the position tapped when it started.
                            val sound = mSounds[position]
                            sound.urlSound = Theme.getAudioPath(this, position)
                            this.getSoundDao().update(sound)

                        }
                    )
                }
                // Shown, and the screen left, right away without waiting for a download to finish.
                Toast.makeText(
                    this,
                    this.getString(R.string.txt_set_sound_successfully),
                    Toast.LENGTH_SHORT
                )
                    .show()
                // Only the index is stored, so it refers to a position in the list as loaded here.
                Settings.setIndexSound(selectedPosition)
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mRecorderVoice.stopPlay()
    }

    override fun onItemClickSound(position: Int) {
        // Rows with no address are ignored and leave the current selection unchanged.
        if (mSounds[position].urlSound == null) return
        selectedPosition = position
        selectedSoundUrl = mSounds[position].urlSound
        Log.d("555555", "${Utils.isInternetAvailable(this)}  ${mSounds[position].urlSound}")
        // Offline, addresses under the fixed server prefix get a notice instead of playback, but
        // the selection made above is kept; other addresses go on to play.
        if (!Utils.isInternetAvailable(this)) {
            if (mSounds[position].urlSound.contains("https://files.example/app/sounds")) {
                this.showNotice(R.string.txt_something_went_wrong)
                return
            }
        }
        // Without permission the tap only requests it, so the user must tap again to hear the
        // sound.
        if (!MyApplication.isStoragePermissionGranted(this)) {
            requestStoragePermission()
        } else {
            mRecorderVoice.playSound(mSounds[position].urlSound)
        }
    }

    /**
     * Registered as a property so that it exists before the activity starts, as the Activity
     * Result API requires. It fires when the user comes back from the settings screen.
     */
    private val startActivityResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // While still denied the dialog reopens, repeating until permission is granted or the
            // user cancels.
            if (!MyApplication.isStoragePermissionGranted(this)) {
                showAlertDialog()
            }
        }

    private fun showAlertDialog() {
        // Not cancelable, so only the two buttons close it; Cancel just dismisses.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.txt_storage_permission)
            .setMessage(R.string.txt_you_must)
            .setPositiveButton(R.string.txt_goto_setting) { _, _ ->
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS"
                )
                // The package: URI opens this app's own details page.
                intent.data =
                    (Uri.parse("package:" + packageName))
                startActivityResult.launch(intent)
            }
            .setNegativeButton(R.string.txt_cancel) { _, _ ->

            }
            .create()
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled; other codes get just the super call.
        when (requestCode) {
            1 -> {
                // An empty result, as when the request is interrupted, counts as denial and shows
                // the settings dialog.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("44444", MyApplication.isStoragePermissionGranted(this).toString())
                } else {
                    showAlertDialog()

                }
                return
            }
        }
    }
}

/*
 * Collects a bug report from seven checkboxes and a free-text field. Send assembles one text block
 * with the checked labels, the typed text, the device model, SDK level, screen size and memory
 * figures, and hands it with an optional image URI to sendFeedback. enableButton recomputes
 * whether Send is enabled on every checkbox change and every text edit. Tapping the picture first
 * checks storage permission and asks for it if missing, then opens the gallery. The chosen URI is
 * kept in mUri and shown in ivPicture.
 */
package com.cyrivia.doorlock.screen.feedback

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.extension.requestStoragePermission
import com.cyrivia.doorlock.extension.sendFeedback
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.utils.Constants

import java.util.Locale

class FeedbackActivity : BaseActivity() {

    /**
     * Stays null until a gallery pick succeeds and is passed as is to sendFeedback, so a report
     * without a picture passes null.
     */
    private var mUri: Uri? = null
    /**
     * Matched in onActivityResult to tell the gallery pick apart from other results.
     */
    private val OPEN_GALLERY_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        initView()
        handleEvents()
    }

    private fun initView() {}

    /**
     * Each checked label carries a trailing ", " so the seven results can simply be concatenated;
     * the final separator is stripped when the content is built.
     */
    private fun getBug(cb: CheckBox): String {
        return if (cb.isChecked) cb.text.toString() + ", " else ""
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }

        findViewById<Button>(R.id.btnSend).setOnClickListener {
            val bug1 = getBug(findViewById<CheckBox>(R.id.cbBug1))
            val bug2 = getBug(findViewById<CheckBox>(R.id.cbBug2))
            val bug3 = getBug(findViewById<CheckBox>(R.id.cbBug3))
            val bug4 = getBug(findViewById<CheckBox>(R.id.cbBug4))
            val bug5 = getBug(findViewById<CheckBox>(R.id.cbBug5))
            val bug6 = getBug(findViewById<CheckBox>(R.id.cbBug6))
            val bug7 = getBug(findViewById<CheckBox>(R.id.cbBug7))

            // With only cbBug2 and cbBug5 checked (labels A and B), this is "[A, B, ]", and the
            // replace below turns it into "[A, B]"; with none checked it stays "[]".
            val bugs = "[$bug1$bug2$bug3$bug4$bug5$bug6$bug7]"

            // Typed text is included only when cbBug7 is checked; otherwise anything in the field
            // is dropped from the report.
            val feedback = if (findViewById<CheckBox>(R.id.cbBug7).isChecked)
                findViewById<EditText>(R.id.edtFeedback).text.toString().trim()
            else ""

            val metrics = DisplayMetrics()
            // getMetrics fills metrics with the default display's size in pixels, which the report
            // shows as width x height.
            windowManager.defaultDisplay.getMetrics(metrics)
            val width = metrics.widthPixels
            val height = metrics.heightPixels

            // The layout is the app name, the bug list, a blank line, the feedback text, a
            // divider, then one "KEY:value" line per device detail.
            val content = "${getString(R.string.app_name)}\n" +
                    bugs.replace(", ]", "]") + "\n\n$feedback" +
                    "\n\n_ _ _ _ _ _ _ _ _ _ _ _\n" +
                    "MODEL:${Build.MODEL}" + "\n" +
                    "ANDROID_SDK_INT:${Build.VERSION.SDK_INT}" + "\n" +
                    "SCREEN SIZE:${width} x ${height}" + "\n" +
                    "TOTAL MEMORY:${bytesToHuman(getTotalMemory())}" + "\n" +
                    "FREE MEMORY:${bytesToHuman(getFreeMem())}" + "\n" +
                    "VERSION:114.0" + "\n" +
                    "PACKAGE:${packageName}"
            Log.d("555555555555344444", content)
            sendFeedback(content, mUri)
        }
        findViewById<EditText>(R.id.edtFeedback).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                enableButton()
            }
        })

        findViewById<CheckBox>(R.id.cbBug1).setOnCheckedChangeListener { _, _ -> enableButton() }
        findViewById<CheckBox>(R.id.cbBug2).setOnCheckedChangeListener { _, _ -> enableButton() }
        findViewById<CheckBox>(R.id.cbBug3).setOnCheckedChangeListener { _, _ -> enableButton() }
        findViewById<CheckBox>(R.id.cbBug4).setOnCheckedChangeListener { _, _ -> enableButton() }
        findViewById<CheckBox>(R.id.cbBug5).setOnCheckedChangeListener { _, _ -> enableButton() }
        findViewById<CheckBox>(R.id.cbBug6).setOnCheckedChangeListener { _, _ -> enableButton() }
        // cbBug7 also decides whether the text field counts, so its change must refresh the button
        // like the others.
        findViewById<CheckBox>(R.id.cbBug7).setOnCheckedChangeListener { _, _ -> enableButton() }

        findViewById<ImageView>(R.id.ivPicture).setOnClickListener {
            // A grant given later is handled in onRequestPermissionsResult, which opens the
            // gallery itself.
            if (MyApplication.isStoragePermissionGranted(this)) openGallery()
            else requestStoragePermission()
        }
    }

    /**
     * totalMem here and availMem in getFreeMem each come from a separate MemoryInfo query, so the
     * two figures are read at slightly different moments.
     */
    private fun getTotalMemory(): Long {
        val service = getSystemService(Context.ACTIVITY_SERVICE)
        val memoryInfo = ActivityManager.MemoryInfo()
        (service as ActivityManager).getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    private fun getFreeMem(): Long {
        val service = getSystemService(Context.ACTIVITY_SERVICE)
        val memoryInfo = ActivityManager.MemoryInfo()
        (service as ActivityManager).getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    private fun floatForm(d: Double): String? {
        // Locale.US keeps the decimal point as "." whatever the device language.
        return String.format(Locale.US, "%.2f", d)
    }

    /**
     * Picks the largest 1024-based unit not above size and prints it with two decimals. For
     * example, 3,221,225,472 bytes is 3 × 1024³ and prints "3.00 GB", and 512 prints "512.00
     * byte".
     */
    private fun bytesToHuman(size: Long): String? {
        val Kb: Long = (1 * 1024).toLong()
        val Mb = Kb * 1024
        val Gb = Mb * 1024
        val Tb = Gb * 1024
        val Pb = Tb * 1024
        val Eb = Pb * 1024
        if (size < Kb) return floatForm(size.toDouble()) + " byte"
        if (size >= Kb && size < Mb) return floatForm(size / Kb.toDouble()) + " KB"
        if (size >= Mb && size < Gb) return floatForm(size / Mb.toDouble()) + " MB"
        if (size >= Gb && size < Tb) return floatForm(size / Gb.toDouble()) + " GB"
        if (size >= Tb && size < Pb) return floatForm(size / Tb.toDouble()) + " TB"
        if (size >= Pb && size < Eb) return floatForm(size / Pb.toDouble()) + " Pb"
        return if (size >= Eb) floatForm(size / Eb.toDouble()) + " Eb" else "0"
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any image MIME type is accepted from whichever app handles ACTION_GET_CONTENT.
        intent.type = "image/*"
        startActivityForResult(intent, OPEN_GALLERY_REQUEST_CODE)
    }

    /**
     * With cbBug7 checked, Send needs non-blank text whatever the other boxes say; otherwise any
     * of cbBug1 to cbBug6 enables it. For example, cbBug1 and cbBug7 checked with an empty field
     * leaves Send disabled.
     */
    private fun enableButton() {
        val enable = if (findViewById<CheckBox>(R.id.cbBug7).isChecked)
            findViewById<EditText>(R.id.edtFeedback).text.trim().isNotEmpty() else
            findViewById<CheckBox>(R.id.cbBug1).isChecked ||
                    findViewById<CheckBox>(R.id.cbBug2).isChecked ||
                    findViewById<CheckBox>(R.id.cbBug3).isChecked ||
                    findViewById<CheckBox>(R.id.cbBug4).isChecked ||
                    findViewById<CheckBox>(R.id.cbBug5).isChecked ||
                    findViewById<CheckBox>(R.id.cbBug6).isChecked
        findViewById<Button>(R.id.btnSend).isEnabled = enable
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the gallery only when the first result is a grant; a denial or an empty result
        // array, as with an interrupted request, does nothing.
        if (requestCode == Constants.STORAGE_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openGallery()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, null data and other request codes fall through to super and leave any
        // earlier mUri in place.
        if (requestCode == OPEN_GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            mUri = data.data
            // ivPicture serves both as the picker button and as the thumbnail of the chosen image.
            findViewById<ImageView>(R.id.ivPicture).setImageURI(data.data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}

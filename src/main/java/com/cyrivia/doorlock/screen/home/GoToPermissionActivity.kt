/*
 * Shows a permission hint after GoToSettingsActivity opens the overlay settings. Both the close
 * icon and the Got it text only finish the activity.
 */
package com.cyrivia.doorlock.screen.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R

class GoToPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_to_permission)
        handlerEvents()
    }

    private fun handlerEvents() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvGotIt).setOnClickListener { finish() }
    }
}

package com.cyrivia.doorlock.extension

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyrivia.doorlock.BuildConfig
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.feedback.FeedbackActivity
import com.cyrivia.doorlock.screen.splash.SplashActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Utils

/**
 * The dialog is not cancelled by an outside tap. If VERSION_CODE is below MINIMUM_VERSION_CODE,
 * the update is forced and Continue closes the activity. If it is below CURRENT_VERSION_CODE only,
 * Do later appears and Continue runs showAds. Otherwise no dialog is shown.
 */
fun SplashActivity.showUpdateVersionDialog(showAds: () -> Unit) {
    // Closes the app on continue unless the update is optional
    var isCloseApp = true
    val dialog = onCreateDialog(R.layout.dialog_update_version, false)

    dialog.findViewById<TextView>(R.id.btnGotoStore).setOnClickListener {
        Utils.goToCHPlay(this)
    }
    dialog.findViewById<ImageView>(R.id.btnContinue).setOnClickListener {
        if (isCloseApp) {
            finish()
        } else {
            dialog.dismiss()
            showAds.invoke()
        }
    }
    dialog.findViewById<TextView>(R.id.btnDoLater).setOnClickListener {
        dialog.dismiss()
        showAds.invoke()
    }

    if (BuildConfig.VERSION_CODE >= Constants.MINIMUM_VERSION_CODE) {

        // Past the minimum, the update becomes optional.
        if (BuildConfig.VERSION_CODE < Constants.CURRENT_VERSION_CODE) {

            dialog.findViewById<TextView>(R.id.btnDoLater).visibility = View.VISIBLE
            isCloseApp = false
            dialog.show()
        } else {
            showAds.invoke()
        }
    } else {
        dialog.show()
    }
}

/**
 * Tapping the root view closes the dialog. Rating opens the store and records that the user rated.
 * Maybe later opens feedback.
 */
fun AppCompatActivity.showRatingDialog() {
    val dialog = onCreateDialog(R.layout.layout_dialog_rating_app, true)
    dialog.show()

    dialog.findViewById<Button>(R.id.btnRatingApp).setOnClickListener {
        Utils.goToCHPlay(this)
        Utils.setIsRating(applicationContext)
        dialog.dismiss()
    }

    dialog.findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {

        dialog.dismiss()
    }

    dialog.findViewById<TextView>(R.id.btnMaybeLater).setOnClickListener {

        dialog.dismiss()
        startActivity(Intent(this, FeedbackActivity::class.java))
    }
}

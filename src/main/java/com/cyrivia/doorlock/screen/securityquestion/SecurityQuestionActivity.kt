/*
 * Lets the user pick a security question from a spinner and type an answer, then saves both to
 * Settings as one string; a native ad is shown above when the app is not upgraded. onCreate wires
 * the screen in order: loadAds picks an ad template from the AdsManager flags, and initView fills
 * the spinner. One of two Done buttons is then shown, depending on
 * AdsManager.typeNativeSecurityQuestion. The handleEvents path opens a fresh MainActivity after
 * saving, while the handleEvents2 path only finishes this screen. Both back handlers finish the
 * screen and clear the stored lock type.
 */
package com.cyrivia.doorlock.screen.securityquestion

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class SecurityQuestionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_question)
        loadAds()
        fullScreen()
        initView()
        // This first call binds btnDone and the back icon for every ad type. The branch below then
        // either binds the same listeners again or replaces the back handler through
        // handleEvents2.
        handleEvents()

        // Type 1 shows btnDone; any other value, including 2, shows btnDone2.
        if (AdsManager.typeNativeSecurityQuestion == 1) {
            findViewById<Button>(R.id.btnDone2).isGone = true
            findViewById<Button>(R.id.btnDone).isGone = false
            handleEvents()
        } else {
            findViewById<Button>(R.id.btnDone2).isGone = false
            findViewById<Button>(R.id.btnDone).isGone = true
            handleEvents2()
        }
    }

    //change view native ads
    private fun loadAds() {
        // There are three cases. The ad is hidden when the app is upgraded or the native ad is
        // turned off. Otherwise the template layout depends on whether the remote-config CTA
        // button flag is set. In both ad cases the templateType is set before loadNativeAds is
        // called.
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSecurityQuestion && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            val typeLayout = AdsManager.typeNativeSecurityQuestion
            val myTemplate = findViewById<TemplateView>(R.id.myTemplate)
            changeViewNativeAdsQuestionScreen(typeLayout, myTemplate)
            Utils.loadNativeAds(
                this@SecurityQuestionActivity,
                myTemplate,
                R.string.doorlock_native_security_question_id
            )
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSecurityQuestion && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            val typeLayout = AdsManager.typeNativeSecurityQuestion
            val myTemplate = findViewById<TemplateView>(R.id.myTemplate)
            changeViewNativeAdsQuestionScreenRemoteConfig(typeLayout, myTemplate)
            Utils.loadNativeAds(
                this@SecurityQuestionActivity,
                myTemplate,
                R.string.doorlock_native_security_question_id
            )
        } else {
            // isGone hides the template so that it also takes no space in the layout.
            val myTemplate = findViewById<TemplateView>(R.id.myTemplate)
            myTemplate.isGone = true
        }
    }

    /**
     * Types 1 and 2 both select the same layout; any other value leaves the template's existing
     * templateType unchanged.
     */
    private fun changeViewNativeAdsQuestionScreen(type: Int, templateView: TemplateView) {

        if (type == 1) {
            templateView.templateType = R.layout.gnt_medium_template_view_security_question
        }

        if (type == 2) {
            templateView.templateType = R.layout.gnt_medium_template_view_security_question
        }
    }

    /**
     * As above, types 1 and 2 both map to the CTA-coloured variant, and other values change
     * nothing.
     */
    private fun changeViewNativeAdsQuestionScreenRemoteConfig(type: Int, templateView: TemplateView) {

        if (type == 1) {
            templateView.templateType =
                R.layout.gnt_medium_template_view_security_question_cta_btn_color_remote_config
        }

        if (type == 2) {
            templateView.templateType =
                R.layout.gnt_medium_template_view_security_question_cta_btn_color_remote_config
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun handleEvents() {
        // Leaving without saving resets the lock type to empty.
        findViewById<ImageView>(R.id.ivBackSecurityQuestion).setOnClickListener {
            finish()
            Settings.setLockType("")
        }

        findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Answers made only of whitespace count as empty and are rejected with a toast.
            if (findViewById<EditText>(R.id.edtAnswer).text.toString().trim().isEmpty()) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.txt_please_enter_the_answer_first),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // MainActivity is started before the answer is saved and this screen finishes.
                gotoHomeScreen()
                Toast.makeText(
                    this,
                    resources.getString(R.string.txt_answer_saved_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                // The value is stored as the trimmed answer, an underscore and the spinner index.
                // For example, " cat " with the third question selected gives "cat_2".
                Settings.setSecurityQuestion(findViewById<EditText>(R.id.edtAnswer).text.toString()
                    .trim() + "_" + findViewById<Spinner>(R.id.spinnerQuestions).selectedItemPosition)
                finish()
            }
        }
    }

    private fun handleEvents2() {
        findViewById<ImageView>(R.id.ivBackSecurityQuestion).setOnClickListener {
            finish()
            Settings.setLockType("")
        }

        findViewById<Button>(R.id.btnDone2).setOnClickListener {
            if (findViewById<EditText>(R.id.edtAnswer).text.toString().trim().isEmpty()) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.txt_please_enter_the_answer_first),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Unlike handleEvents, this path starts no MainActivity, so finishing returns to
                // whichever screen launched this one.
                Toast.makeText(
                    this,
                    resources.getString(R.string.txt_answer_saved_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                Settings.setSecurityQuestion(findViewById<EditText>(R.id.edtAnswer).text.toString()
                    .trim() + "_" + findViewById<Spinner>(R.id.spinnerQuestions).selectedItemPosition)
                finish()
            }
        }
    }

    private fun initView() {
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            resources.getStringArray(R.array.questions)
        )
        // The same dropdown layout is used for both the closed spinner and its open list.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById<Spinner>(R.id.spinnerQuestions)).adapter = adapter
        (findViewById<Spinner>(R.id.spinnerQuestions)).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // This handler only logs the index. The saved value reads selectedItemPosition
                // when Done is pressed rather than anything kept here.
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.d(
                        "555555555",
                        findViewById<Spinner>(R.id.spinnerQuestions).selectedItemPosition.toString()
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        (findViewById<Spinner>(R.id.spinnerQuestions)).background.setColorFilter(
            resources.getColor(R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun gotoHomeScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task removes this screen and any earlier ones when MainActivity opens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}

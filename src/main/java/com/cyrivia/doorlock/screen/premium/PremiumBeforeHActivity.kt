/*
 * Another premium screen class that inherits all behaviour unchanged from BasePremiumActivity.
 */
package com.cyrivia.doorlock.screen.premium

import android.os.Bundle

class PremiumBeforeHActivity : BasePremiumActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}

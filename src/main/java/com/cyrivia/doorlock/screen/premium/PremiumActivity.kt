/*
 * Premium screen class that inherits all its behaviour from BasePremiumActivity.
 */
package com.cyrivia.doorlock.screen.premium

import android.os.Bundle

class PremiumActivity : BasePremiumActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}

/*
 * Reports whether BillingHelper counts the user as upgraded.
 */
package com.cyrivia.doorlock.screen.premium

import android.content.Context
import com.cyrivia.ads.billing.BillingHelper

object BillingClientSetup {
    fun isUpgraded(context: Context): Boolean = BillingHelper.isUpgraded()
}

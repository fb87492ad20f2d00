/*
 * Turns each connectivity broadcast into one of two callbacks. It checks the current state through
 * Utils instead of reading the intent, so a repeated state is reported again.
 */
package com.cyrivia.doorlock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyrivia.doorlock.utils.Utils

/**
 * Tells listener whether a connection is there each time connectivity changes.
 */
class NetworkChangeReceiver(private val listener: NetworkStateListener) : BroadcastReceiver() {

    interface NetworkStateListener {
        fun onInternetAvailable()
        fun onOffline()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (Utils.isInternetAvailable(context)) listener.onInternetAvailable() else listener.onOffline()
    }
}

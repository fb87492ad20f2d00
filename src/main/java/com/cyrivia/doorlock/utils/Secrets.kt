/*
 * Loads native-lib when the object is first used and exposes its getApiKey call.
 */
package com.cyrivia.doorlock.utils

object Secrets {
    init {
        System.loadLibrary("native-lib")
    }
    external fun getApiKey(): String
}

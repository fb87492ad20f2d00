/*
 * An open activity that subclasses can extend; it gives them an empty string list to fill, and its
 * onCreate only calls the BaseActivity version.
 */
package com.cyrivia.doorlock.screen

import android.os.Bundle

open class BaseListActivity : BaseActivity() {
    protected val mList = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

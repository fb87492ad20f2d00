/*
 * Reports a click on a list row by its adapter position.
 */
package com.cyrivia.doorlock.callback

interface OnItemClickListener {
    fun onItemClick(position: Int)
}

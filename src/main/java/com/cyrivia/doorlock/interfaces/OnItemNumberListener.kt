/*
 * Callback for a click on a numbered item, receiving its position.
 */
package com.cyrivia.doorlock.interfaces

interface OnItemNumberListener {
    fun onItemNumberClick(position: Int)
}

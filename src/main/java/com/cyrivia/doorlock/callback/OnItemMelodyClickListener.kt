/*
 * Reports a row click together with its current playing state.
 */
package com.cyrivia.doorlock.callback

interface OnItemMelodyClickListener {
    fun onItemClick(position: Int, isPlaying: Boolean)
}

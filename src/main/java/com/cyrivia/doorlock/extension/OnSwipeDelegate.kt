/*
 * Per-direction swipe callbacks that return whether the swipe was handled; any direction not
 * overridden returns false.
 */
package com.cyrivia.doorlock.extension

interface OnSwipeDelegate {
    fun onSwipeRight() : Boolean{
        return false
    }
    fun onSwipeLeft() : Boolean{
        return false
    }
    fun onSwipeUp() : Boolean{
        return false
    }
    fun onSwipeDown() : Boolean{
        return false
    }
}

package com.cyrivia.doorlock.database.model

/**
 * Data class, so two Intros with the same image and title compare equal.
 */
data class Intro(val image: Int, val title: Int)

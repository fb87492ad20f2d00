package com.cyrivia.doorlock.database.model

/**
 * Data class, so two Intros with the same fields compare equal.
 */
data class Intro(val id: Int, val image: Int, val title: Int, val description: Int)

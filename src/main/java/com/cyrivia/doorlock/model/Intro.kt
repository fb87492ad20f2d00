/*
 * An intro page as three Int values, where title and description default to 0.
 */
package com.cyrivia.doorlock.model

data class Intro(
    val image: Int,
    val title: Int = 0,
    val description: Int = 0
)

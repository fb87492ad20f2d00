/*
 * A wallpaper url tied to a topic through topicId, with id defaulting to 0.
 */
package com.cyrivia.doorlock.model

data class Wallpaper(
    val id: Int = 0,
    val url: String,
    val topicId: Int
)

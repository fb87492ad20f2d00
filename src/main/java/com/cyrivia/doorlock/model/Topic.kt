package com.cyrivia.doorlock.model

/**
 * A topic of the unlimited wallpapers; Wallpaper.topicId refers to its id.
 */
data class Topic(
    val id: Int = 0,
    val name: String = ""
)

/*
 * A melody record whose id defaults to -1 and whose uploadTime defaults to the creation time in
 * milliseconds.
 */
package com.cyrivia.doorlock.model

data class Melody(
    val id: Int = -1,
    val name: String = "",
    val link: String = "",
    val category: String = "",
    val image: String = "",
    val uploadTime: Long = System.currentTimeMillis()
)

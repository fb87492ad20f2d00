/*
 * Holds an id with a JSON URL and a preview URL for each of row, wallpaper and zipper.
 */
package com.cyrivia.doorlock.database.model

data class Zipper(
    val id: String,
    val rowJsonUrl: String,
    val rowPreviewUrl: String,
    val wallpaperJsonUrl: String,
    val wallpaperPreviewUrl: String,
    val zipperJsonUrl: String,
    val zipperPreviewUrl: String
)

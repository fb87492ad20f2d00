/*
 * Holds an item's id, category, json, banner and background strings.
 */
package com.cyrivia.doorlock.model

data class ZipperEx(
    val id: String,
    val category: String,
    val json: String,
    val banner: String,
    val background: String
)

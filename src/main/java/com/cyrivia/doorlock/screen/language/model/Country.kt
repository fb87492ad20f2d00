/*
 * One language choice: flag drawable, display name, locale and an optional country code.
 */
package com.cyrivia.doorlock.screen.language.model

data class Country(
    var icon: Int, var name: String, var locale: String,
    var country: String = ""
)

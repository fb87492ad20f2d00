package com.cyrivia.doorlock.extension

import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.utils.Constants

/**
 * Remote config lists hold paths relative to the content host; these turn them into full links.
 * A link that already has a scheme is kept as it is.
 */
private fun rootLink(path: String): String =
    if (path.isEmpty() || path.contains("://")) path
    else Constants.BASE_URL.trimEnd('/') + "/" + path.trimStart('/')

fun fillRootLink(list: List<Zipper>): List<Zipper> =
    list.map { it.copy(json = rootLink(it.json), banner = rootLink(it.banner), background = rootLink(it.background)) }

fun addRootLink(list: List<String>): List<String> = list.map { rootLink(it) }

fun List<Wallpaper>.mapRootLink(): List<Wallpaper> = map { it.copy(url = rootLink(it.url)) }

fun List<Melody>.addDomainLink(): List<Melody> = map { it.copy(link = rootLink(it.link), image = rootLink(it.image)) }

/**
 * Every item of the list is unlocked by a rewarded ad, until SharePref records it as unlocked.
 */
fun List<Zipper>.mapFullAds(): List<Zipper> = onEach { it.isAds = true }

/*
 * Epoxy controller that shows the image items for one folder, taken from a map of folder name to
 * image paths. Assigning either property rebuilds the models, and a tap on an image reports its
 * path.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.controller

import com.airbnb.epoxy.EpoxyController
import com.cyrivia.doorlock.screen.wallpaper.customize.model.ImageItemModel_

class ImageGalleryController(
    private val onImageClick: (String) -> Unit
) : EpoxyController() {

    var groupedImages: Map<String, List<String>> = emptyMap()
        set(value) {
            field = value
            requestModelBuild()
        }

    var selectedFolder: String = "All images"
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // Only the entry whose key equals selectedFolder survives, so at most one group is shown.
        // If the map has no "All images" key, the default selection shows nothing.
        val filteredImages = groupedImages.filterKeys { it == selectedFolder }
        filteredImages.forEach { (title, images) ->
            images.forEachIndexed { index, path ->
                ImageItemModel_()
                    .id("$title-$index")
                    .imagePath(path)
                    .onImageClick { _ ->
                        onImageClick(path)
                    }
                    .addTo(this)
            }
        }
    }
}

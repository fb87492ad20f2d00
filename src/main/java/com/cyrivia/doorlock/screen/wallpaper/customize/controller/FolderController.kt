/*
 * Epoxy controller that renders one selectable title per folder name. It keeps the selection
 * itself and reports each tap to the caller.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.controller

import com.airbnb.epoxy.EpoxyController
import com.cyrivia.doorlock.screen.wallpaper.customize.model.FolderTitleModel_

class FolderController(
    private val onFolderClick: (String) -> Unit
) : EpoxyController() {

    /**
     * The default is highlighted only if the folders list contains exactly this string.
     */
    private var selectedFolder: String = "All images"

    var folders: List<String> = emptyList()
        set(value) {
            field = value
            // Assigning a new list triggers a rebuild.
            requestModelBuild()
        }

    private fun setSelectedFolder(value: String) {
        selectedFolder = value
        requestModelBuild()
    }

    override fun buildModels() {
        folders.forEach { title ->
            FolderTitleModel_()
                .id("title_$title")
                .name(title)
                .selected(title == selectedFolder)
                .onFolderClick { _ ->
                    setSelectedFolder(title)
                    // The local selection is updated before the caller is notified.
                    onFolderClick(title)
                }
                .addTo(this)
        }
    }
}

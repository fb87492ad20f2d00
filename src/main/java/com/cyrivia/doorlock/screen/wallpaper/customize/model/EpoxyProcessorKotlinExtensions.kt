package com.cyrivia.doorlock.screen.wallpaper.customize.model

import com.airbnb.epoxy.ModelCollector

/** DSL-style method for building an instance of [FolderTitleModel] and adding it to an [ModelCollector]. */
fun ModelCollector.folderTitle(modelInitializer: FolderTitleModelBuilder.() -> Unit) {
  val model = FolderTitleModel_()
  // The initializer runs before add, so the collector only ever receives a model whose attributes
  // are already set.
  modelInitializer(model)
  add(model)
}

/** DSL-style method for building an instance of [ImageItemModel] and adding it to an [ModelCollector]. */
fun ModelCollector.imageItem(modelInitializer: ImageItemModelBuilder.() -> Unit) {
  val model = ImageItemModel_()
  modelInitializer(model)
  add(model)
}

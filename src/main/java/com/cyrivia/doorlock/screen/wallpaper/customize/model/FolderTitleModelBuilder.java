/*
 * Declares the chainable setters of a folder title list item for Epoxy. They cover its name, a
 * click callback taking a String and a selected flag. They also cover the usual Epoxy id, layout,
 * span size, and bind, unbind and visibility listeners. FolderTitleModel_ implements every method
 * and returns itself, so several values can be set in one chain inside a controller build.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.model;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Epoxy model interface that will be implemented by the epoxy annotation processor.
 *
 * <p>Generated base class: {@link FolderTitleModel_}
 */
@EpoxyBuildScope
public interface FolderTitleModelBuilder {
  FolderTitleModelBuilder name(String name);

  /**
   * FolderTitleModel_ compares only whether a callback is set, so replacing one lambda with
   * another does not make the model count as changed.
   */
  FolderTitleModelBuilder onFolderClick(Function1<? super String, Unit> onFolderClick);

  /**
   * Each id overload sets the single Epoxy id that tells this model apart from others between
   * builds.
   */
  FolderTitleModelBuilder id(@Nullable CharSequence key);

  FolderTitleModelBuilder id(@Nullable CharSequence key, long id);

  FolderTitleModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... idSuffixes);

  FolderTitleModelBuilder id(long id);

  FolderTitleModelBuilder id(long id1, long id2);

  FolderTitleModelBuilder id(@Nullable Number... ids);

  FolderTitleModelBuilder layout(@LayoutRes int layoutRes);

  FolderTitleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  FolderTitleModelBuilder onBind(OnModelBoundListener<FolderTitleModel_, FolderTitleModel.Holder> callback);

  FolderTitleModelBuilder onUnbind(OnModelUnboundListener<FolderTitleModel_, FolderTitleModel.Holder> callback);

  FolderTitleModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FolderTitleModel_, FolderTitleModel.Holder> callback);

  FolderTitleModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FolderTitleModel_, FolderTitleModel.Holder> callback);

  FolderTitleModelBuilder selected(boolean selected);
}

/*
 * Declares chainable setters for an image list item in an Epoxy build. They cover the image path
 * and a click callback taking a String. They also cover the Epoxy id, layout, span size, and bind,
 * unbind and visibility listeners typed to ImageItemModel_ and its Holder. Unlike the folder title
 * builder, it has no selected flag.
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
 * <p>Generated base class: {@link ImageItemModel_}
 */
@EpoxyBuildScope
public interface ImageItemModelBuilder {
  ImageItemModelBuilder imagePath(String imagePath);

  /**
   * Takes a Kotlin Function1 from String to Unit, so a Kotlin lambda can be passed as it is.
   */
  ImageItemModelBuilder onImageClick(Function1<? super String, Unit> onImageClick);

  /**
   * Like every setter here, each id overload returns the builder so calls can be chained.
   */
  ImageItemModelBuilder id(@Nullable CharSequence key);

  ImageItemModelBuilder id(@Nullable CharSequence key, long id);

  ImageItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... idSuffixes);

  ImageItemModelBuilder id(long id);

  ImageItemModelBuilder id(long id1, long id2);

  ImageItemModelBuilder id(@Nullable Number... ids);

  ImageItemModelBuilder layout(@LayoutRes int layoutRes);

  ImageItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ImageItemModelBuilder onBind(OnModelBoundListener<ImageItemModel_, ImageItemModel.Holder> callback);

  ImageItemModelBuilder onUnbind(OnModelUnboundListener<ImageItemModel_, ImageItemModel.Holder> callback);

  ImageItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImageItemModel_, ImageItemModel.Holder> callback);

  ImageItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ImageItemModel_, ImageItemModel.Holder> callback);
}

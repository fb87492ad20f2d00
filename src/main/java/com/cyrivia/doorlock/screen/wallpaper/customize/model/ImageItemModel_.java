/*
 * Builds the Epoxy list entry for one image in the wallpaper customization list. Callers chain
 * setters for imagePath, onImageClick, ids and lifecycle listeners, then addTo places the model in
 * an EpoxyController. Every setter calls onMutation before writing. The pre- and post-bind hooks
 * check that the model's hashCode still matches the value recorded when it was added, so all
 * changes must come before addTo. During bind, unbind and visibility events the stored listeners
 * receive this model and its Holder, and equals and hashCode decide whether Epoxy diffing treats
 * two builds as the same content.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.model;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.cyrivia.doorlock.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImageItemModel_ extends ImageItemModel
    implements GeneratedModel<ImageItemModel.Holder>, ImageItemModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two onVisibility setters; null means
   * none, and equals and hashCode look only at whether each one is set.
   */
  private OnModelBoundListener<ImageItemModel_, ImageItemModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ImageItemModel_, ImageItemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ImageItemModel_, ImageItemModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ImageItemModel_, ImageItemModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first so the model is registered with the controller;
    // addWithDebugValidation then records the hashCode that the bind checks below compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ImageItemModel.Holder bindingObject, final int position) {
    // Fails with this message when the current hashCode differs from the one recorded at addTo,
    // meaning a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ImageItemModel.Holder object, int position) {
    // The bound listener runs after the view is bound, and the second check then catches a bind or
    // listener that changed the model's state.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ImageItemModel_ onBind(
      OnModelBoundListener<ImageItemModel_, ImageItemModel.Holder> onModelBoundListener) {
    // onMutation runs before the write so Epoxy can reject changes to a model already added to a
    // controller; every setter in this class keeps that order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(ImageItemModel.Holder object) {
    // ImageItemModel's own unbind runs before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ImageItemModel_ onUnbind(
      OnModelUnboundListener<ImageItemModel_, ImageItemModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ImageItemModel.Holder object) {
    // Here the listener is notified before the base handler, the reverse of the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ImageItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageItemModel_, ImageItemModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ImageItemModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ImageItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageItemModel_, ImageItemModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public ImageItemModel_ imagePath(String imagePath) {
    // imagePath is the only field that equals compares by value, so a new path makes the model
    // count as changed when diffing.
    onMutation();
    this.imagePath = imagePath;
    return this;
  }

  public String imagePath() {
    return this.imagePath;
  }

  @Override
  public ImageItemModel_ onImageClick(Function1<? super String, Unit> onImageClick) {
    // Only whether a click handler is set counts in equals, so replacing one lambda with another
    // does not by itself make the model differ.
    onMutation();
    this.onImageClick = onImageClick;
    return this;
  }

  public Function1<? super String, Unit> onImageClick() {
    return this.onImageClick;
  }

  /**
   * Each id overload forwards to EpoxyModel and returns this as ImageItemModel_, so chained calls
   * can still reach this class's setters.
   */
  @Override
  public ImageItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ImageItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ImageItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImageItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImageItemModel_ id(CharSequence key1, CharSequence... keyN) {
    super.id(key1, keyN);
    return this;
  }

  @Override
  public ImageItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ImageItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImageItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ImageItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ImageItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImageItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ImageItemModel.Holder createNewHolder(ViewParent parent) {
    return new ImageItemModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_image;
  }

  @Override
  public ImageItemModel_ reset() {
    // Clears every field this class sets before the base reset, so a reused model keeps no
    // listener, path or click handler from earlier use.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.imagePath = null;
    this.onImageClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Base state is compared first; callbacks are then compared only by null-ness and imagePath by
    // value. Example: two models with imagePath "a.png" and different non-null click lambdas are
    // equal.
    if (o == this) return true;
    if (!(o instanceof ImageItemModel_)) return false;
    if (!super.equals(o)) return false;
    ImageItemModel_ that = (ImageItemModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (imagePath != null ? !imagePath.equals(that.imagePath) : that.imagePath != null) {
      return false;
    }
    if ((onImageClick == null) != (that.onImageClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so equal models hash alike: each callback adds 1 if set and 0 if not,
    // imagePath adds its own hash, all folded with the multiplier 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (imagePath != null ? imagePath.hashCode() : 0);
    result = 31 * result + (onImageClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only imagePath is printed, followed by the base class's string.
    return "ImageItemModel_{" +
        "imagePath=" + imagePath +
        "}" + super.toString();
  }
}

/*
 * Ties a folder title list item to Epoxy by adding the builder's setters, optional bind, unbind
 * and visibility listeners, and the equality Epoxy uses to diff models. Each setter of this
 * class's own state calls onMutation before writing, so Epoxy can detect changes made after the
 * model was added. addTo records the state that the pre- and post-bind checks later compare
 * against. When a holder is bound, unbound or changes visibility, the matching stored listener is
 * called with this model and the holder. reset returns every value to its default so the instance
 * can be reused.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.model;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class FolderTitleModel_ extends FolderTitleModel implements GeneratedModel<FolderTitleModel.Holder>, FolderTitleModelBuilder {
  /**
   * Optional listeners set through onBind, onUnbind and the two onVisibility setters; null means
   * nothing is called, and reset clears all four.
   */
  private OnModelBoundListener<FolderTitleModel_, FolderTitleModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FolderTitleModel_, FolderTitleModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FolderTitleModel_, FolderTitleModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FolderTitleModel_, FolderTitleModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The model is added first, then addWithDebugValidation lets later binds check that it was not
   * changed since.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FolderTitleModel.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs before the second check, so a listener that changes the model during binding
   * is caught as well.
   */
  @Override
  public void handlePostBind(final FolderTitleModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FolderTitleModel_ onBind(OnModelBoundListener<FolderTitleModel_, FolderTitleModel.Holder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(FolderTitleModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FolderTitleModel_ onUnbind(OnModelUnboundListener<FolderTitleModel_, FolderTitleModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FolderTitleModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FolderTitleModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FolderTitleModel_, FolderTitleModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FolderTitleModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FolderTitleModel_ onVisibilityChanged(OnModelVisibilityChangedListener<FolderTitleModel_, FolderTitleModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * Writes the field declared in FolderTitleModel; name() reads it back, and equals and hashCode
   * include it.
   */
  @Override
  public FolderTitleModel_ name(String name) {
    onMutation();
    this.name = name;
    return this;
  }

  public String name() {
    return name;
  }

  /**
   * Goes through the parent's setSelected rather than a field, and reset sets it back to false.
   */
  @Override
  public FolderTitleModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  /**
   * Only whether a callback is set takes part in equals and hashCode, never which one.
   */
  @Override
  public FolderTitleModel_ onFolderClick(Function1<? super String, Unit> onFolderClick) {
    onMutation();
    this.onFolderClick = onFolderClick;
    return this;
  }

  public Function1<? super String, Unit> onFolderClick() {
    return this.onFolderClick;
  }

  /**
   * Each id, layout, span and show override only calls the parent and narrows the return type to
   * FolderTitleModel_ so a chain keeps this class's setters.
   */
  @Override
  public FolderTitleModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FolderTitleModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FolderTitleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FolderTitleModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FolderTitleModel_ id(CharSequence key, CharSequence... idSuffixes) {
    super.id(key, idSuffixes);
    return this;
  }

  @Override
  public FolderTitleModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FolderTitleModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FolderTitleModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FolderTitleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FolderTitleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FolderTitleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected FolderTitleModel.Holder createNewHolder(ViewParent parent) {
    return new FolderTitleModel.Holder();
  }

  /**
   * Clears the four listeners, the name and the callback and unselects before the parent resets
   * its own state, leaving the model as if newly built.
   */
  @Override
  public FolderTitleModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.name = null;
    super.setSelected(false);
    this.onFolderClick = null;
    super.reset();
    return this;
  }

  /**
   * Two models are equal when they pass the parent's equals, share name and selected flag, and
   * have the same listeners present. The listeners themselves are never compared. So two models
   * named Photos, both selected and each with its own click lambda, are equal, and Epoxy need not
   * rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FolderTitleModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FolderTitleModel_ that = (FolderTitleModel_) o;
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
    // Null-safe: two null names match, while a null and a non-null name do not.
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if ((onFolderClick == null) != (that.onFolderClick == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener and the callback add 1 when present and 0 when absent, so models
   * that equals treats alike hash alike. A model with only an onBind listener and one with none
   * differ by 31^6, that is 887,503,681, modulo int overflow.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (name != null ? name.hashCode() : 0);
    _result = 31 * _result + (getSelected() ? 1 : 0);
    _result = 31 * _result + (onFolderClick == null ? 0 : 1);
    return _result;
  }

  /**
   * Shows only name and selected, followed by the parent's text; listeners and the callback are
   * left out.
   */
  @Override
  public String toString() {
    return "FolderTitleModel_{"
        + "name=" + name
        + ", selected=" + getSelected()
        + "}"
        + super.toString();
  }

  /**
   * Used when no layout is set through layout(); every such folder title then inflates
   * item_folder_name.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_folder_name;
  }
}

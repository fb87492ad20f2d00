/*
 * Text view that can strike through its text and fill it with a fixed four-color gradient, both
 * chosen by XML attributes. The gradient can also be switched at runtime with enableGradient and
 * disableGradient. While it is on, refreshText replaces the Paint's shader after setText, on each
 * measure pass and on each changed layout; while off, refreshText leaves the Paint alone.
 */
package com.cyrivia.doorlock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrivia.doorlock.R;

public class RamadanTextView extends AppCompatTextView {
  /**
   * Set only from attributes in the AttributeSet constructor and applied only in init, so it must
   * be assigned before init runs.
   */
  private boolean isStrikeThru;
  private boolean isGradient;

  public RamadanTextView(Context context, float unused) {
    super(context);
    init();
  }

  public RamadanTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RamadanTextView);
      isStrikeThru = a.getBoolean(R.styleable.RamadanTextView_ramadan_isStrikeThru, false);
      isGradient = a.getBoolean(R.styleable.RamadanTextView_ramadan_isGradient, false);
      a.recycle();
    }
    init();
  }

  public RamadanTextView(Context context, AttributeSet attrs, int defStyle, float unused) {
    super(context, attrs, defStyle);
    init();
  }

  public void init() {
    // Only ever adds the strike-through flag to the existing paint flags; nothing here removes it.
    if (isStrikeThru) {
      setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  public void enableGradient() {
    isGradient = true;
    refreshText();
  }

  public void disableGradient() {
    isGradient = false;
    // The shader is cleared directly because refreshText does nothing while isGradient is false.
    getPaint().setShader(null);
  }

  private void refreshText() {
    // Colors sit at fractions 0, 0.32, 0.62 and 1 of the axis from (0,0) to (textWidth,
    // lineHeight); for text 300 px wide, the second color lands about 96 px across, and CLAMP
    // extends the end colors past the axis.
    if (isGradient) {
      float textWidth = getPaint().measureText(getText().toString());
      getPaint()
          .setShader(new LinearGradient(
              0, 0, textWidth, getLineHeight(), new int[]{
              Color.parseColor("#F6E067"), Color.parseColor("#D9BA2A"), Color.parseColor("#F9E448"), Color.parseColor("#A8742B")
          }, new float[]{
              0.0f, 0.32f, .62f, 1.00f
          }, Shader.TileMode.CLAMP));
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // super.setText runs first so the width is measured on the new text.
    super.setText(text, type);
    refreshText();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Rebuilt after each measure so the gradient follows the current size.
    refreshText();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Only when the bounds changed, which skips rebuilding on unchanged layout passes.
    if (changed) {
      refreshText();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}

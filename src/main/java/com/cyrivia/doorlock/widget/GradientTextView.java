/*
 * Text view that paints its glyphs with a two-color linear gradient, with colors from XML
 * attributes or from setStartColor and setEndColor. refreshText rebuilds the shader on the view's
 * Paint from the current text width and line height. It reruns after setText, on every measure
 * pass and on each layout change, so the gradient follows the text and size. isVertical switches
 * the axis from a diagonal across the measured text to a top-down span of one line.
 */
package com.cyrivia.doorlock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrivia.doorlock.R;

public class GradientTextView extends AppCompatTextView {

  /**
   * Defaults kept when an attribute is absent or a constructor reads no attributes.
   */
  private int startColor = Color.BLUE;
  private int endColor = Color.GREEN;
  private boolean isVertical;

  public GradientTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
    a.recycle();
    if (attrs != null) {
      // Each attribute falls back to the current field value when missing; recycle returns the
      // array to the framework.
      TypedArray ga = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
      isVertical = ga.getBoolean(R.styleable.GradientTextView_isVertical, false);
      startColor = ga.getColor(R.styleable.GradientTextView_startColor, startColor);
      endColor = ga.getColor(R.styleable.GradientTextView_endColor, endColor);
      ga.recycle();
    }
    init();
  }

  public GradientTextView(Context context, float unused) {
    super(context);
    init();
  }

  public GradientTextView(Context context, AttributeSet attrs, int defStyle, float unused) {
    super(context, attrs, defStyle);
    init();
  }

  public void init() {
  }

  public void setStartColor(int startColor) {
    this.startColor = startColor;
    refreshText();
  }

  public void setEndColor(int endColor) {
    this.endColor = endColor;
    refreshText();
  }

  private void refreshText() {
    // The whole text is measured as one run, so for wrapped text the width spans all characters
    // rather than the widest line.
    float textWidth = getPaint().measureText(getText().toString());
    // The vertical axis covers one line height from the top; with CLAMP, every pixel below it
    // takes endColor.
    if (isVertical) {
      getPaint()
          .setShader(
              new LinearGradient(
                  0, 0, 0, getLineHeight(), startColor, endColor, Shader.TileMode.CLAMP));
    } else {
      // Example: text 200 px wide with line height 50 gives an axis from (0,0) to (200,50), so the
      // colors blend diagonally.
      getPaint()
          .setShader(
              new LinearGradient(
                  0, 0, textWidth, getLineHeight(), startColor, endColor, Shader.TileMode.CLAMP));
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // super.setText runs first so the new text is measured. It is also reached from the superclass
    // constructor before the color fields are initialized, and the shader built then is replaced
    // at the next measure.
    super.setText(text, type);
    refreshText();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Rebuilt after each measure so size or font changes reach the gradient.
    refreshText();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Only when the bounds changed, which avoids a new shader on every layout pass.
    if (changed) {
      refreshText();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}

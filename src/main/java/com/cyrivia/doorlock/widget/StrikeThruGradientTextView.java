/*
 * Text view that paints its text with a three-color gradient (start, center, end) and can add a
 * strike-through line, both set from XML attributes. Start and end colors can also be changed in
 * code. Each such change, each setText, each measure pass and each changed layout rebuilds the
 * Paint's shader from the current text width and line height, so the gradient follows the text.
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

public class StrikeThruGradientTextView extends AppCompatTextView {
  private int startColor = Color.BLUE;
  private int endColor = Color.GREEN;
  /**
   * Middle stop of the gradient; it can only be set through the st_centerColor attribute.
   */
  private int centerColor = Color.WHITE;
  private boolean isStrikeThru;

  public StrikeThruGradientTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read before init, so isStrikeThru is already set when init checks it; any
    // color attribute left out keeps its field default.
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrikeThruGradientTextView);
      isStrikeThru =
          a.getBoolean(R.styleable.StrikeThruGradientTextView_st_isStrikeThru, false);
      startColor = a.getColor(R.styleable.StrikeThruGradientTextView_st_startColor, startColor);
      endColor = a.getColor(R.styleable.StrikeThruGradientTextView_st_endColor, endColor);
      centerColor = a.getColor(R.styleable.StrikeThruGradientTextView_st_centerColor, centerColor);
      a.recycle();
    }
    init();
  }

  public StrikeThruGradientTextView(Context context, float unused) {
    // With no AttributeSet the default colors apply and the text is not struck through.
    super(context);
    init();
  }

  public StrikeThruGradientTextView(Context context, AttributeSet attrs, int defStyle, float unused) {
    // Reads no custom attributes, so this constructor also leaves the defaults and no
    // strike-through.
    super(context, attrs, defStyle);
    init();
  }

  public void setStartColor(int startColor) {
    // Each color setter rebuilds the shader at once, so the new color shows on the next draw.
    this.startColor = startColor;
    refreshText();
  }

  public void setEndColor(int endColor) {
    this.endColor = endColor;
    refreshText();
  }

  public void init() {
    // Only adds the strike-through flag to the existing paint flags; nothing here removes it.
    if (isStrikeThru) {
      setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  private void refreshText() {
    // The whole text is measured as one run, so wrapped text yields a width wider than any single
    // line.
    float textWidth = getPaint().measureText(getText().toString());
    // Stops at 0, 0.5 and 1 put centerColor halfway; for example, text 200 px wide with line
    // height 40 places it at (100, 20), and CLAMP fills pixels past either end with startColor or
    // endColor.
    getPaint()
        .setShader(
            new LinearGradient(
                0, 0, textWidth, getLineHeight(),
                new int[]{
                    startColor, centerColor, endColor
                },
                new float[]{0.0f, 0.5f, 1.0f},
                Shader.TileMode.CLAMP));
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // super.setText runs first so the new text is what gets measured.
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

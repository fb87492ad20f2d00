/*
 * Builds a row of single-character number boxes from attributes, one EditText per digit. A text
 * watcher moves focus forward after each entry, and a key listener moves back on delete in an
 * empty box. Both paths end in notifyListener, which reads all boxes and reports a complete or a
 * partial pin. setPinText fills the boxes from code with isFilling raised, so the watcher stays
 * silent.
 */
package com.zaldenix.www.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for a PIN. Typing moves to the next box and delete to the previous
 * one; the listener hears onPinCompleted once every box holds a digit, onPinProcessing otherwise.
 */
public class PinView extends LinearLayout {
    private final EditText[] boxes;
    private OnPinCompletedListener listener;
    /**
     * True only inside setPinText, where it keeps afterTextChanged from moving focus or calling
     * the listener.
     */
    private boolean isFilling = false;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinView);
        // Defaults are 4 boxes of 48 dp, 20 sp black text, no custom background, and digits shown
        // plainly.
        int count = a.getInt(R.styleable.PinView_pinCount, 4);
        int size = a.getDimensionPixelSize(R.styleable.PinView_pinSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        float textSize = a.getDimension(R.styleable.PinView_pinTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        int textColor = a.getColor(R.styleable.PinView_textColor, Color.BLACK);
        int background = a.getResourceId(R.styleable.PinView_pinBackground, 0);
        boolean isPassword = a.getBoolean(R.styleable.PinView_isPassword, false);
        a.recycle();

        // An eighth of the box size goes on each side: 48 dp boxes at density 2 are 96 px with 12
        // px margins, so there are 24 px between boxes.
        int margin = size / 8;
        boxes = new EditText[count];
        for (int i = 0; i < count; i++) {
            EditText box = new EditText(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            box.setTextColor(textColor);
            // Shows a number keyboard; when isPassword is set, the password variation and
            // transformation mask the typed digits.
            box.setInputType(InputType.TYPE_CLASS_NUMBER | (isPassword ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
            if (isPassword) box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // LengthFilter keeps each box to one character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // 0 means no background attribute was given, so the box keeps the EditText default.
            if (background != 0) box.setBackgroundResource(background);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isFilling) return;
                    // A filled box passes focus to the next one, and the last box keeps it. The
                    // listener hears every change, clearing included.
                    if (s.length() == 1 && index + 1 < boxes.length) boxes[index + 1].requestFocus();
                    notifyListener();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Delete in an empty box other than the first clears the previous box and focuses
                // it; that setText fires the previous box's watcher, which reports
                // onPinProcessing. In a non-empty box, returning false lets the EditText delete
                // its own character.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            boxes[i] = box;
            addView(box);
        }
    }

    private void notifyListener() {
        if (listener == null) return;
        String pin = getPin();
        // Complete means the joined text is as long as the number of boxes, that is, every box
        // holds one character.
        if (pin.length() == boxes.length) listener.onPinCompleted(pin);
        else listener.onPinProcessing();
    }

    private String getPin() {
        StringBuilder pin = new StringBuilder();
        // Empty boxes add nothing, so boxes holding "1", "" and "3" give "13".
        for (EditText box : boxes) pin.append(box.getText());
        return pin.toString();
    }

    public void setOnPinCompletionListener(OnPinCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the boxes from the start of pin without telling the listener.
     */
    public void setPinText(String pin) {
        // Characters past the last box are ignored, and a shorter pin empties the remaining boxes;
        // focus does not move.
        isFilling = true;
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < pin.length() ? String.valueOf(pin.charAt(i)) : "");
        }
        isFilling = false;
    }

    public void setTextColor(int color) {
        for (EditText box : boxes) box.setTextColor(color);
    }

    public void setPinBackground(int drawableRes) {
        // Replaces the background of every box, overriding the pinBackground attribute.
        for (EditText box : boxes) box.setBackgroundResource(drawableRes);
    }
}

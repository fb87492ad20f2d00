/*
 * Builds a PIN pad from layout_pin_lock, with the row of dots added in code. Digit buttons append
 * to mPin and delete trims it; each updates the dots and calls the listener. Reaching the pin
 * length resets the entry before the full pin is reported, so the pad is already empty when the
 * listener runs.
 */
package com.ob.pinlockviewapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A PIN pad: digits 0-9 and delete above a row of pin_length dots. The pin is reported to the
 * listener when pin_length digits are entered, then the pad clears for the next try.
 */
public class PinLockView extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;

    /**
     * The array index is the digit entered: btn11 enters 0, and btn1 to btn9 enter 1 to 9.
     */
    private static final int[] DIGIT_IDS = {R.id.btn11, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private int mPinLength = DEFAULT_PIN_LENGTH;
    /**
     * Holds the digits typed so far, never longer than mPinLength.
     */
    private String mPin = "";
    private boolean mEnableClick = true;
    private PinLockListener mPinLockListener;
    private LinearLayout mDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView);
        try {
            mPinLength = a.getInt(R.styleable.PinLockView_pin_length, DEFAULT_PIN_LENGTH);
        } finally {
            a.recycle();
        }
        setOrientation(VERTICAL);
        // The layout must hold linearLayout1 for the dots and btn1 to btn12 for the keys.
        inflate(context, R.layout.layout_pin_lock, this);
        mDots = findViewById(R.id.linearLayout1);
        for (int i = 0; i < mPinLength; i++) {
            ImageView dot = new ImageView(context);
            // Dots are 16 dp, with half a dot of margin on each side, so neighbours sit one dot
            // apart: at density 2 that gives 32 px dots with 32 px gaps.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mDots.addView(dot, params);
        }
        for (int digit = 0; digit < DIGIT_IDS.length; digit++) {
            final String value = String.valueOf(digit);
            findViewById(DIGIT_IDS[digit]).setOnClickListener(v -> onDigit(value));
        }
        findViewById(R.id.btn12).setOnClickListener(v -> onDelete());
        updateDots();
    }

    public boolean getEnableClick() {
        return mEnableClick;
    }

    /**
     * While false, taps on the pad are ignored.
     */
    public void setEnableClick(boolean enableClick) {
        mEnableClick = enableClick;
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    private void onDigit(String digit) {
        // Taps are dropped while clicks are disabled or when the entry is already full.
        if (!mEnableClick || mPin.length() >= mPinLength) return;
        mPin += digit;
        updateDots();
        if (mPinLockListener != null) mPinLockListener.onPinEnter();
        // With length 4, typing 1, 2, 3, 4 calls onPinEnter four times, then clears the dots and
        // calls onPinComplete with "1234".
        if (mPin.length() == mPinLength) {
            String pin = mPin;
            mPin = "";
            updateDots();
            if (mPinLockListener != null) mPinLockListener.onPinComplete(pin);
        }
    }

    private void onDelete() {
        // Deleting with nothing entered calls no listener.
        if (!mEnableClick || mPin.isEmpty()) return;
        mPin = mPin.substring(0, mPin.length() - 1);
        updateDots();
        if (mPinLockListener != null) {
            mPinLockListener.onPinDelete();
            // onPinEmpty follows onPinDelete only when the last digit was removed.
            if (mPin.isEmpty()) mPinLockListener.onPinEmpty();
        }
    }

    private void updateDots() {
        // The first mPin.length() dots show as filled and the rest as empty.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(i < mPin.length() ? R.drawable.ic_dot_fill : R.drawable.ic_dot_empty);
        }
    }
}

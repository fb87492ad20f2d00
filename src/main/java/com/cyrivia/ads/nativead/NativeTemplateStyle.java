/*
 * Carries a native ad's look as read-only values: one background for the whole ad, plus a
 * typeface, a text colour, a text size and a background for each of four texts. Those texts are
 * the primary, secondary and tertiary texts and the call-to-action. Values are read through the
 * getters.
 */
package com.cyrivia.ads.nativead;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Colours, typefaces and text sizes a TemplateView applies to a native ad; an unset value keeps
 * the template's own.
 */
public class NativeTemplateStyle {
    /**
     * No code in this class assigns the fields, so each keeps its Java default and the getters
     * return it: null for drawables and typefaces, 0 for colours and 0.0f for sizes.
     */
    private ColorDrawable mainBackgroundColor;
    private Typeface primaryTextTypeface;
    private Typeface secondaryTextTypeface;
    private Typeface tertiaryTextTypeface;
    private Typeface callToActionTextTypeface;
    /**
     * Text colours are plain int colour values, while backgrounds are ColorDrawable objects. So a
     * colour that holds no value reads as 0, and a background that holds none reads as null.
     */
    private int primaryTextTypefaceColor;
    private int secondaryTextTypefaceColor;
    private int tertiaryTextTypefaceColor;
    private int callToActionTypefaceColor;
    private float primaryTextSize;
    private float secondaryTextSize;
    private float tertiaryTextSize;
    private float callToActionTextSize;
    /**
     * The four text backgrounds pair one to one with the four typefaces: primary, secondary,
     * tertiary and call-to-action.
     */
    private ColorDrawable primaryTextBackgroundColor;
    private ColorDrawable secondaryTextBackgroundColor;
    private ColorDrawable tertiaryTextBackgroundColor;
    private ColorDrawable callToActionBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public Typeface getPrimaryTextTypeface() {
        return primaryTextTypeface;
    }

    public Typeface getSecondaryTextTypeface() {
        return secondaryTextTypeface;
    }

    public Typeface getTertiaryTextTypeface() {
        return tertiaryTextTypeface;
    }

    public Typeface getCallToActionTextTypeface() {
        return callToActionTextTypeface;
    }

    public int getPrimaryTextTypefaceColor() {
        return primaryTextTypefaceColor;
    }

    public int getSecondaryTextTypefaceColor() {
        return secondaryTextTypefaceColor;
    }

    public int getTertiaryTextTypefaceColor() {
        return tertiaryTextTypefaceColor;
    }

    public int getCallToActionTypefaceColor() {
        return callToActionTypefaceColor;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public float getTertiaryTextSize() {
        return tertiaryTextSize;
    }

    public float getCallToActionTextSize() {
        return callToActionTextSize;
    }

    public ColorDrawable getPrimaryTextBackgroundColor() {
        return primaryTextBackgroundColor;
    }

    public ColorDrawable getSecondaryTextBackgroundColor() {
        return secondaryTextBackgroundColor;
    }

    public ColorDrawable getTertiaryTextBackgroundColor() {
        return tertiaryTextBackgroundColor;
    }

    public ColorDrawable getCallToActionBackgroundColor() {
        return callToActionBackgroundColor;
    }
}

package com.welrilio.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Pastes given typeface to text style *
 */
class CustomTypefaceSpan extends TypefaceSpan {
    /**
     * Needed typeface
     */
    private final Typeface typeface;

    /**
     * Constructor
     *
     * @param typeface
     *          typeface to apply
     */
    public CustomTypefaceSpan(Typeface typeface) {
        // The family name given to super has no effect, because both update methods apply the
        // stored typeface instead.
        super("sans-serif");
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * Apply desired typeface to given paint
     *
     * @param paint
     *          paint where apply typeface
     * @param tf
     *          typeface to apply
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles the old typeface had but the new one lacks are faked: bold through fake bold
        // text, italic through a skew.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the text to the right, as italic does.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}

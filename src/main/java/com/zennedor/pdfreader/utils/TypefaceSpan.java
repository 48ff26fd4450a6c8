/*
 * Loads the typeface once, in the constructor. It is then applied to the paint for both measuring
 * and drawing.
 */
package com.zennedor.pdfreader.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font loaded from assets/fonts/.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String fontFileName) {
        // The asset path is "fonts/" plus the given name, so "Roboto.ttf" is read from
        // "fonts/Roboto.ttf".
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same typeface as drawing. Otherwise line widths are computed for
        // one font while the glyphs of another are drawn.
        paint.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}

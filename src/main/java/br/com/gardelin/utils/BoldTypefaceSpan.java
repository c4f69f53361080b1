package br.com.gardelin.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given typeface, in bold: the typeface's own bold when it has
 * one, else the bold the text renderer synthesizes from it.
 */
public class BoldTypefaceSpan extends TypefaceSpan {

    private final Typeface boldType;

    public BoldTypefaceSpan(String family, Typeface type) {
        super(family);
        boldType = Typeface.create(type, Typeface.BOLD);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyBold(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyBold(paint);
    }

    private void applyBold(TextPaint paint) {
        paint.setTypeface(boldType);
    }
}

/*
 * Applies a typeface, resolved once through the font manager, to a text span when it is drawn and
 * when it is measured.
 */
package co.ixrinex.android.styles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import co.ixrinex.android.util.CustomFontTextViewUtils;
import co.ixrinex.android.util.CustomFontTypefaceManager;

/**
 * Style the text using a custom font typeface.
 */
public class CustomFontTypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public CustomFontTypefaceSpan(Context context) {
      // Uses typeface id 20; the manager decides what that id selects.
      this(context, 20);
    }

    public CustomFontTypefaceSpan(Context context, int typefaceId) {
        super();
        mTypeface = CustomFontTypefaceManager.obtainTypeface(context, typefaceId);
    }

    public CustomFontTypefaceSpan(Context context, int fontFamily, int textWeight, int textStyle) {
        super();
        mTypeface = CustomFontTypefaceManager.obtainTypeface(context, fontFamily, textWeight, textStyle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        CustomFontTextViewUtils.setTypeface(ds, mTypeface);
    }

    /**
     * Setting the typeface for measuring too keeps line breaking and widths matched to the drawn
     * glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        CustomFontTextViewUtils.setTypeface(paint, mTypeface);
    }
}

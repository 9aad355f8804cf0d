package co.ixrinex.android.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Hands out the app's typeface. The app ships one font file, so every typeface id and font family
 * gives the same face; it is created from the asset on the first call and kept.
 */
public class CustomFontTypefaceManager {

    private static final String FONT_ASSET = "fonts/custom_font.ttf";
    private static Typeface typeface;

    public static Typeface obtainTypeface(Context context, int typefaceId) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        return typeface;
    }

    /**
     * textStyle takes the Typeface style constants (NORMAL, BOLD, ITALIC, BOLD_ITALIC); fontFamily
     * and textWeight have only the one font to choose from.
     */
    public static Typeface obtainTypeface(Context context, int fontFamily, int textWeight, int textStyle) {
        return Typeface.create(obtainTypeface(context, fontFamily), textStyle);
    }
}

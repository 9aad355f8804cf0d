package co.ixrinex.android.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextViewUtils {

    /**
     * Sets the app's typeface on the view, keeping the text style (bold, italic) the view already
     * got from its attributes. attrs may be null.
     */
    public static void initTypeface(TextView textView, Context context, AttributeSet attrs) {
        int textStyle = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
        textView.setTypeface(CustomFontTypefaceManager.obtainTypeface(context, 0, 0, textStyle), textStyle);
    }

    public static void setTypeface(Paint paint, Typeface typeface) {
        paint.setTypeface(typeface);
    }
}

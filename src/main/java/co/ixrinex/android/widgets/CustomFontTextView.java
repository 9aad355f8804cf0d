/*
 * A TextView that applies the app's typeface after the framework constructor has read the XML
 * attributes, so a bold or italic style set there carries over.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.ixrinex.android.util.CustomFontTextViewUtils;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        // PagerSlidingTabStrip builds its tabs through this one-argument form, with null attrs.
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }
}

/*
 * An EditText that applies the app's typeface after the framework constructor has read the XML
 * attributes, so a bold or italic style set there carries over.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import co.ixrinex.android.util.CustomFontTextViewUtils;

public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context) {
        // Null attrs sends fields built in code through the same typeface setup.
        this(context, null);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }
}

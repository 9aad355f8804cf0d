/*
 * A Button that applies the app's typeface after the framework constructor has read the XML
 * attributes, so a bold or italic style set there carries over.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.ixrinex.android.util.CustomFontTextViewUtils;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        // Null attrs sends buttons built in code through the same typeface setup.
        this(context, null);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }
}

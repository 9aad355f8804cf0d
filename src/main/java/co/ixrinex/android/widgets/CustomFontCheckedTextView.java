/*
 * A CheckedTextView that applies a custom typeface through CustomFontTextViewUtils in every
 * constructor path. This includes the one-argument path, which passes null attributes, and runs
 * without an edit-mode check.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import co.ixrinex.android.util.CustomFontTextViewUtils;

public class CustomFontCheckedTextView extends CheckedTextView {

    public CustomFontCheckedTextView(Context context) {
        this(context, null);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontTextViewUtils.initTypeface(this, context, attrs);
    }
}

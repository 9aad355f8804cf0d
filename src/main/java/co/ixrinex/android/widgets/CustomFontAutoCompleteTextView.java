/*
 * An AutoCompleteTextView that applies a custom typeface from its XML attributes through
 * CustomFontTextViewUtils. It skips this step while rendering in the layout editor.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import co.ixrinex.android.util.CustomFontTextViewUtils;

public class CustomFontAutoCompleteTextView extends AutoCompleteTextView {

	public CustomFontAutoCompleteTextView(Context context) {
		// Delegates with null attributes, so initTypeface receives null attrs for code-created
		// views.
		this(context, null);
	}

	public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			CustomFontTextViewUtils.initTypeface(this, context, attrs);
		}
	}

	public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			CustomFontTextViewUtils.initTypeface(this, context, attrs);
		}
	}
}

/*
 * A vertical LinearLayout that inflates toolbar_layout and adds it as its first child. Children
 * declared in XML are added after it and so appear below the toolbar.
 */
package co.ixrinex.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ir.telroto.samix.android.R;

public class LinearLayoutWithActionbar extends LinearLayout {
	public LinearLayoutWithActionbar(Context context) {
		this(context, null);
	}

	public LinearLayoutWithActionbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearLayoutWithActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		// Inflating with a null root drops the root's XML layout params. addView then uses
		// LinearLayout's defaults: full width and wrapped height in vertical orientation.
		View toolbar = LayoutInflater.from(context).inflate(R.layout.toolbar_layout, null);
		addView(toolbar);
	}
}

/*
 * Keeps a filter row's checkable title view so a recycled row can reuse it.
 */
package ir.telroto.samix.android.adapter.viewholder;

import co.ixrinex.android.widgets.CustomFontCheckedTextView;

public class FiltersRowViewHolder {
    public CustomFontCheckedTextView filterTitle;
}

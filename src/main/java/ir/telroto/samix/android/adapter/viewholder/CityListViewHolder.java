/*
 * Keeps a city row's checkable name view so recycled rows skip findViewById.
 */
package ir.telroto.samix.android.adapter.viewholder;

import co.ixrinex.android.widgets.CustomFontCheckedTextView;

public class CityListViewHolder {
    public CustomFontCheckedTextView name;
}

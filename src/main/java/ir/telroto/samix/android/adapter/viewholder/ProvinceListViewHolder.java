/*
 * Keeps a province row's name view so recycled rows skip findViewById.
 */
package ir.telroto.samix.android.adapter.viewholder;

import co.ixrinex.android.widgets.CustomFontTextView;

public class ProvinceListViewHolder {
    public CustomFontTextView title;
}

/*
 * Keeps a news row's views for reuse. share is filled only for podcast rows and stays null
 * otherwise.
 */
package ir.telroto.samix.android.adapter.viewholder;

import android.widget.ImageView;

import co.ixrinex.android.widgets.CustomFontTextView;

public class NewsRowViewHolder {
    public ImageView photo, share;
    public CustomFontTextView title, date, time;
}

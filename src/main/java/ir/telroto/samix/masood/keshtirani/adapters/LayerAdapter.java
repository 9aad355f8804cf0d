/*
 * Shows a fixed list of layers whose titles and icons come from parallel resource arrays. A shared
 * list of layer ids marks which entry is selected, and that entry's selected icon and secondary
 * colour are drawn. A click selects that single layer or clears it, passes the list to the
 * callbacks and redraws the rows.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixrinex.android.util.DialogUtils;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

import java.util.ArrayList;

public class LayerAdapter extends BaseAdapter {

    /**
     * This is the caller's own list object, not a copy, so the changes made on click are visible
     * to the caller.
     */
    private ArrayList<Integer> selectedItems;
    /**
     * Both icon arrays are indexed by list position, so each needs at least as many entries as
     * leftDrawerTitles.
     */
    private TypedArray leftDrawerIconsUnselected;
    private TypedArray leftDrawerIconsSelected;
    private String[] leftDrawerTitles;
    private DialogUtils.Callbacks mCallbacks;
    private Context mContext;

    public LayerAdapter(Context context, ArrayList<Integer> selectedItems, DialogUtils.Callbacks callbacks) {
        this.leftDrawerTitles = context.getResources().getStringArray(R.array.left_drawer_titles);
        this.leftDrawerIconsUnselected = context.getResources().obtainTypedArray(R.array.left_drawer_icons_unselected);
        this.leftDrawerIconsSelected = context.getResources().obtainTypedArray(R.array.left_drawer_icons_selected);
        this.selectedItems = selectedItems;
        this.mCallbacks = callbacks;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return leftDrawerTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return leftDrawerTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MyApplication.checkLanguage(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection is checked by layer id, not by position. The icon is taken from the matching
        // array at the same position.
        holder.mIconView.setImageDrawable(selectedItems.contains(getProperId(position)) ? leftDrawerIconsSelected.getDrawable(position) : leftDrawerIconsUnselected.getDrawable(position));
        holder.mIconView.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), selectedItems.contains(getProperId(position)) ? R.color.app_secondary : R.color.colorPrimaryDark));
        holder.mTitleView.setText(leftDrawerTitles[position]);
        // A new listener is set on each bind, so a recycled row always acts for the position it
        // currently shows.
        convertView.setOnClickListener(new ClickListener(position));
        return convertView;
    }

    // Maps a list position to the layer id used by the filter callbacks.
    private Integer getProperId(int position) {
        // Positions 0 to 7 map to ids 1 to 8. Any other position falls back to 1.
        Integer id = 1;
        switch (position) {
            case 0:
                id = 1;
                break;
            case 1:
                id = 2;
                break;
            case 2:
                id = 3;
                break;
            case 3:
                id = 4;
                break;
            case 4:
                id = 5;
                break;
            case 5:
                id = 6;
                break;
            case 6:
                id = 7;
                break;
            case 7:
                id = 8;
                break;
        }
        return id;
    }

    private class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Because getProperId returns an Integer, remove takes the id value, not an index. For
            // example, clicking position 2 while id 3 is selected removes 3 and leaves the list
            // empty. Clicking any other position replaces the list with that one id, so at most
            // one layer is ever selected.
            if (selectedItems.contains(getProperId(position))) selectedItems.remove(getProperId(position));
            else {
                selectedItems.clear();
                selectedItems.add(getProperId(position));
            }
            // The callback receives the same list object that the adapter keeps using.
            mCallbacks.onFilterSelected(selectedItems);
            // Redraws the rows so that the icons and backgrounds reflect the new selection.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the two child views on the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public final ImageView mIconView;
        public final TextView mTitleView;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mIconView = (ImageView) view.findViewById(R.id.iv_icon);
            mTitleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}

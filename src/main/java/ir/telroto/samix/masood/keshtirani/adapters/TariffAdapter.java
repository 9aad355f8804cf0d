/*
 * Shows tariff items as groups titled by their title, each expanding to one child that lists
 * column-and-value pairs. Two lists are kept: the full set, and the filtered set that every getter
 * reads. filterData rebuilds the filtered set from the full set by a case-insensitive substring
 * match on each item's toString, then tells the list to refresh.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.data.TariffItem;

import java.util.ArrayList;
import java.util.List;

public class TariffAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TariffItem> filteredTariffs = new ArrayList<>();
    private List<TariffItem> originalTariffs = new ArrayList<>();

    public TariffAdapter(Context context, List<TariffItem> tariffs) {
        this.context = context;
        // Both lists copy the input, so later changes to the caller's list do not reach the
        // adapter.
        filteredTariffs.addAll(tariffs);
        originalTariffs.addAll(tariffs);
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public int getGroupCount() {
        return filteredTariffs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filteredTariffs.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filteredTariffs.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return filteredTariffs.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return filteredTariffs.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group, null);
        }

        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        // Uses getGroup, so the header shows the title of the filtered item at this position.
        title.setText((CharSequence) getGroup(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tariff, null);
        }
        TariffItem tariff = (TariffItem) getChild(groupPosition, childPosition);
        final String[] tariffValues = tariff.getValues();
        final String[] tariffColumns = tariff.getColumns();
        ((ViewGroup) convertView).removeAllViews();
        // One row per value, with the column title at the same index; columns must have at least
        // as many entries as values.
        for (int i = 0; i < tariffValues.length; i++) {
            View tariffItemView = inflater.inflate(R.layout.item_tariff_raw, null);
            CustomFontTextView tariffColumnTitle = (CustomFontTextView) tariffItemView.findViewById(R.id.tv_tariff_column_title);
            CustomFontTextView tariffRawValue = (CustomFontTextView) tariffItemView.findViewById(R.id.tv_tariff_raw_value);
            tariffRawValue.setText(tariffValues[i]);
            tariffColumnTitle.setText(tariffColumns[i]);
            // Shades every second row, the second, fourth and so on, light gray; each row is newly
            // inflated, so no old background carries over.
            if (i % 2 == 1) {
                tariffItemView.setBackgroundColor(Color.LTGRAY);
            }
            ((ViewGroup) convertView).addView(tariffItemView);
        }

        return convertView;
    }

    /**
     * An empty query restores every item. Otherwise, for "Port" an item is kept when its
     * lowercased toString contains "port", and the original order is preserved.
     */
    public void filterData(String query) {
        String s = query.toLowerCase();
        filteredTariffs.clear();
        if (s.isEmpty()) {
            filteredTariffs.addAll(originalTariffs);
        } else {
            for (TariffItem tariff : originalTariffs) {
                if (tariff.toString().toLowerCase().contains(s)) {
                    filteredTariffs.add(tariff);
                }

            }
        }
        notifyDataSetChanged();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

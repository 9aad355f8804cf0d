/*
 * Feeds an ExpandableListView in which each customs report is a group headed by its title, with
 * exactly one child that lists all of the report's column titles and values as rows. An untouched
 * list and a filtered list are kept, and filterData rebuilds the filtered one from the untouched
 * one by case-insensitive matching on each report's toString text.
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
import ir.telroto.samix.masood.keshtirani.data.PortCustomsReport;

import java.util.ArrayList;
import java.util.List;

public class CustomsReportAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<PortCustomsReport> filteredPortCustomsReports = new ArrayList<PortCustomsReport>();
    private List<PortCustomsReport> originalPortCustomsReports = new ArrayList<PortCustomsReport>();
    private Context context;

    /**
     * The context must be an Activity, because of the cast used to get the inflater. The given
     * list is copied into both lists.
     */
    public CustomsReportAdapter(Context context, List<PortCustomsReport> portCustomsReports) {
        this.context = context;
        this.filteredPortCustomsReports.addAll(portCustomsReports);
        this.originalPortCustomsReports.addAll(portCustomsReports);
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return filteredPortCustomsReports.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every report has exactly one child, the table view built by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the title string, which getGroupView casts to CharSequence.
        return filteredPortCustomsReports.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filteredPortCustomsReports.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return filteredPortCustomsReports.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return filteredPortCustomsReports.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_group, null);
        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText((CharSequence) getGroup(groupPosition));
        return convertView;
    }

    /**
     * The item_tariff root must be a ViewGroup, because of the casts below. A recycled container
     * is emptied first, so rows from a previously shown report are not kept.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_tariff, null);

        PortCustomsReport portCustomsReport = (PortCustomsReport) getChild(groupPosition, childPosition);
        // Titles are read by the same index as values, so the titles list needs at least as many
        // entries as the values list.
        ArrayList<String> portCustomsReportValues = portCustomsReport.getValues();
        ArrayList<String> portCustomsReportColumns = portCustomsReport.getTitles();
        ((ViewGroup) convertView).removeAllViews();
        for (int i = 0; i < portCustomsReportValues.size(); i++) {
            View tariffItemView = inflater.inflate(R.layout.item_tariff_raw, null);
            CustomFontTextView tariffColumnTitle = (CustomFontTextView) tariffItemView.findViewById(R.id.tv_tariff_column_title);
            CustomFontTextView tariffRawValue = (CustomFontTextView) tariffItemView.findViewById(R.id.tv_tariff_raw_value);
            tariffRawValue.setText(portCustomsReportValues.get(i));
            tariffColumnTitle.setText(portCustomsReportColumns.get(i));
            // Rows 1, 3, 5 and so on get a light gray background. Every row is freshly inflated,
            // so the even rows never keep an old colour.
            if (i%2 == 1) {
                tariffItemView.setBackgroundColor(Color.LTGRAY);
            }
            ((ViewGroup) convertView).addView(tariffItemView);
        }

        return convertView;
    }

    /**
     * The query must not be null. An empty query shows every report. Otherwise only reports whose
     * lowercased toString contains the lowercased query remain, whole and unchanged.
     */
    public void filterData(String query) {

        query = query.toLowerCase();
        filteredPortCustomsReports.clear();
        if (query.isEmpty()) {
            filteredPortCustomsReports.addAll(originalPortCustomsReports);
        } else {
            for (PortCustomsReport portCustomsReportItem : originalPortCustomsReports) {
                if (portCustomsReportItem.toString().toLowerCase().contains(query)) {
                    filteredPortCustomsReports.add(portCustomsReportItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

}

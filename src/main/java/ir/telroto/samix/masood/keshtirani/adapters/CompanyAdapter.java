/*
 * Feeds an ExpandableListView with company groups, where each group title expands to its
 * companies' detail rows. The constructor keeps an untouched copy of the groups and a displayed
 * copy. filterData rebuilds the displayed copy from the untouched one, so every count, item and
 * view method reads only the filtered list.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.data.Company;
import ir.telroto.samix.masood.keshtirani.data.CompanyGroup;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Every getter and view method reads this list, and filterData replaces its contents.
     */
    private List<CompanyGroup> filteredGroups = new ArrayList<CompanyGroup>();
    /**
     * Only filterData reads this list, so a filter can always restore everything.
     */
    private List<CompanyGroup> originalGroups = new ArrayList<CompanyGroup>();

    /**
     * The context must be an Activity, because of the cast used to get the inflater. The given
     * list is copied into both lists, so later changes to it are not seen.
     */
    public CompanyAdapter(Context context, List<CompanyGroup> elements) {
        this.originalGroups.addAll(elements);
        this.filteredGroups.addAll(elements);
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return filteredGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filteredGroups.get(groupPosition).getCompanies().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filteredGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filteredGroups.get(groupPosition).getCompanies().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are hash codes of the current objects, and hasStableIds reports false.
        return filteredGroups.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return filteredGroups.get(groupPosition).getCompanies().get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is replaced.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_group, null);
        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText(filteredGroups.get(groupPosition).getGroupTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_company, null);
        Company company = (Company) getChild(groupPosition, childPosition);

        CustomFontTextView companyName = (CustomFontTextView) convertView.findViewById(R.id.tv_company_name);
        companyName.setText(company.getCompanyName());

        CustomFontTextView registrationNumber = (CustomFontTextView) convertView.findViewById(R.id.tv_registration_number);
        // Concatenating with an empty string passes setText text rather than the raw value.
        registrationNumber.setText(company.getRegistrationNumber() + "");

        CustomFontTextView managerName = (CustomFontTextView) convertView.findViewById(R.id.tv_manager_name);
        managerName.setText(company.getManagerName());

        CustomFontTextView address = (CustomFontTextView) convertView.findViewById(R.id.tv_address);
        address.setText(company.getAddress());

        CustomFontTextView tell = (CustomFontTextView) convertView.findViewById(R.id.tv_tell);
        tell.setText(company.getTell());

        CustomFontTextView fax = (CustomFontTextView) convertView.findViewById(R.id.tv_fax);
        fax.setText(company.getFax());

        CustomFontTextView email = (CustomFontTextView) convertView.findViewById(R.id.tv_email);
        email.setText(company.getEmail());

        return convertView;
    }

    /**
     * The query must not be null. Matching is case-insensitive on each company's toString text.
     * For example, "Port" becomes "port". A group with three companies of which one matches is
     * shown as a new group with the same title and just that one company. A group with no match is
     * dropped. The original groups are never changed. An empty query restores every group.
     */
    public void filterData(String query) {

        query = query.toLowerCase();
        filteredGroups.clear();
        if (query.isEmpty()) {
            filteredGroups.addAll(originalGroups);
        } else {
            for (CompanyGroup groupItem : originalGroups) {
                ArrayList<Company> companies = groupItem.getCompanies();
                ArrayList<Company> filteredCompanies = new ArrayList<>();

                for (Company companyItem : companies) {
                    if (companyItem.toString().toLowerCase().contains(query)) {
                        filteredCompanies.add(companyItem);
                    }
                }
                if (filteredCompanies.size() > 0) {
                    CompanyGroup filteredGroup = new CompanyGroup(groupItem.getGroupTitle(), filteredCompanies);
                    filteredGroups.add(filteredGroup);
                }
            }
        }
        // Makes the list re-read the counts and views from the new filtered list.
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

}

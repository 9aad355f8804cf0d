/*
 * Shows glossary terms, each a group with its English text that expands into one child holding the
 * description. The getters read a filtered copy of the terms, and filterData rebuilds it from the
 * full copy by matching the query against the English text, ignoring case.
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
import ir.telroto.samix.masood.keshtirani.data.Term;

import java.util.ArrayList;
import java.util.List;

public class TermAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Term> filteredTerms = new ArrayList<>();
    private List<Term> originalTerms = new ArrayList<>();

    public TermAdapter(Context context, List<Term> terms) {
        this.context = context;
        // Both lists copy the input, so the full set stays intact while filtering shrinks the
        // visible one.
        filteredTerms.addAll(terms);
        originalTerms.addAll(terms);
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public int getGroupCount() {
        return filteredTerms.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filteredTerms.get(groupPosition).getEnglish();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child of each term is its description string.
        return filteredTerms.get(groupPosition).getDescription();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return filteredTerms.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are hash codes of the term and of its description, and are not declared stable.
        return filteredTerms.get(groupPosition).getDescription().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_term, null);
        }

        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText(filteredTerms.get(groupPosition).getEnglish());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_submenu, null);
        }
        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText(filteredTerms.get(groupPosition).getDescription());
        return convertView;
    }

    /**
     * Matches only the English text, not the description. An empty query restores all terms;
     * "ship" keeps terms whose lowercased English contains "ship".
     */
    public void filterData(String query) {
        String s = query.toLowerCase();
        filteredTerms.clear();
        if (s.isEmpty()) {
            filteredTerms.addAll(originalTerms);
        } else {
            for (Term term : originalTerms) {
                if (term.getEnglish().toLowerCase().contains(s.toLowerCase())) {
                    filteredTerms.add(term);
                }

            }
        }
        // Refreshes the list so that group counts and views follow the new filtered set.
        notifyDataSetChanged();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

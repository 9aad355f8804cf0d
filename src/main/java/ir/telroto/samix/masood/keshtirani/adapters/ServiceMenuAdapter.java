/*
 * Builds a two-level, possibly nested menu from comma-separated strings: in each string the first
 * item is a group title and the rest are its children. A child that contains semicolons is shown
 * as its own embedded ExpandableListView, driven by a new instance of this adapter. Taps on nested
 * children are forwarded to the listener supplied by the outer adapter.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.R;

import java.util.ArrayList;

public class ServiceMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ArrayList<String>> services = new ArrayList<>();
    private LayoutInflater inflater;
    private ExpandableListView.OnChildClickListener onChildClickListener;
    private boolean normal;

    /**
     * For "A,B,C" the group is "A" with children "B" and "C"; an empty item between commas stays
     * in place as an empty child.
     */
    public ServiceMenuAdapter(Context context, ArrayList<String> menuArray, boolean normal, ExpandableListView.OnChildClickListener onChildClickListener) {
        this.context = context;
        this.normal = normal;
        this.onChildClickListener = onChildClickListener;
        for (int i = 0; i < menuArray.size(); i++) {
            String[] menu = menuArray.get(i).split(",");
            ArrayList<String> servicesList = new ArrayList<>();
            for (int j = 0; j < menu.length; j++) {
                servicesList.add(menu[j]);
            }
            services.add(servicesList);
        }
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public int getGroupCount() {
        return services.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Subtracts one because index 0 of each list is the group title, so "A,B,C" yields 2
        // children.
        return services.get(groupPosition).size() - 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return services.get(groupPosition).get(0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Child indexes are shifted by one past the title; a position out of range returns null
        // instead of throwing.
        return childPosition < services.get(groupPosition).size() - 1 ?
                services.get(groupPosition).get(childPosition + 1) :
                null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return services.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition < services.get(groupPosition).size() - 1 ?
                services.get(groupPosition).get(childPosition + 1).hashCode() :
                0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // normal picks the main layouts; nested sub-adapters are built with false and use the
            // alternate ones.
            convertView = inflater.inflate(normal ? R.layout.item_group : R.layout.item_group1, null);
        }

        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText(services.get(groupPosition).get(0));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView, so a nested row and a plain
        // row never share a recycled view.
        final String children = (String) getChild(groupPosition, childPosition);

        View view;
        if (children.contains(";")) {
            view = inflater.inflate(R.layout.item_group2, null);
            final ExpandableListView elv = new ExpandableListView(context) {
                @Override
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The largest size a MeasureSpec can hold is 30 bits because the mode uses the
                    // top two; AT_MOST with that size makes the list measure all of its rows, and
                    // the layout height is then set to that full height.
                    int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                            Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = getMeasuredHeight();
                }
            };
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            elv.setLayoutParams(layoutParams);

            ArrayList<String> subMenuArray = new ArrayList<>();
            // "X;Y;Z" becomes "X,Y,Z", so the nested adapter has one group "X" with children "Y"
            // and "Z".
            subMenuArray.add(children.replace(";", ","));
            elv.setAdapter(new ServiceMenuAdapter(context, subMenuArray, false, null));

            if (elv.getParent() != null) {
                ((ViewGroup) elv.getParent()).removeAllViews();
            }
            ((ViewGroup) view).addView(elv);
            // Refreshes the outer adapter when the inner group collapses, so the outer list
            // measures again around the smaller nested list.
            elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    notifyDataSetChanged();
                }
            });
            elv.setDividerHeight(0);
            elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int gPosition, int childPosition, long id) {
                    // Forwards the outer group position with the inner child position to the outer
                    // listener, and returns false.
                    onChildClickListener.onChildClick(elv, v, groupPosition, childPosition, id);
                    return false;
                }
            });
        } else {
            // A plain child just shows its text in a submenu row.
            view = inflater.inflate(normal ? R.layout.item_submenu : R.layout.item_submenu1, null);
            CustomFontTextView title = (CustomFontTextView) view.findViewById(R.id.listTitle);
            title.setText(children);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Base for expandable-list screens that keeps at most one group open at a time: when a new group
 * expands, the group expanded before it is collapsed. The layout is fixed to a shared
 * expandable-list resource; subclasses supply the adapter, the click handling and the data
 * loading.
 */
package ir.telroto.samix.android.activities.base;

import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import ir.telroto.samix.android.R;

/**
 * Expandable List Activity that keeps only one group expanded at a time.
 */
public abstract class BaseListActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private ExpandableListView expListView;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    private RelativeLayout loadingContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has called customizeLayout, so the adapter is already
        // attached when data loading starts.
        fetchFromDB();
    }

    @Override
    public void customizeLayout() {
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(getAdapter());
        expListView.setOnChildClickListener(this);
        expListView.setOnGroupClickListener(this);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 2 open, expanding group 5 collapses group 2 and records 5. A
                // group collapsed by the user stays recorded, and collapsing an already closed
                // group has no visible effect.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    /**
     * <p>
     * Override to fetch our data base before opening list.
     * </p>
     */
    protected abstract void fetchFromDB();

    protected abstract BaseExpandableListAdapter getAdapter();

    /**
     * Only tells the adapter to redraw; the adapter's own data must be updated before this is
     * called.
     */
    protected void updateListView(BaseExpandableListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

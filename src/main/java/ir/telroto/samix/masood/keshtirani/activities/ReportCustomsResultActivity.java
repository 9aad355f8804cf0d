/*
 * Shows a customs report, passed in by the input screen, as a searchable expandable list with one
 * group per port report. customizeLayout reads the parcelable report, fills the title with the two
 * periods, and sets up the adapter and a listener that keeps a single group open.
 * onCreateOptionsMenu puts a custom title view and a search field in the action bar. Every query
 * change, submit or close filters the adapter and then calls expandAll, so matching groups are
 * shown already opened.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.app.SearchManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.CustomsReportAdapter;
import ir.telroto.samix.masood.keshtirani.data.CustomsReport;

public class ReportCustomsResultActivity extends BaseActivity implements SearchView.OnQueryTextListener,SearchView.OnCloseListener{


    private ExpandableListView expListView;
    private CustomsReportAdapter customsReportAdapter;
    private CustomFontTextView reportTitle;
    private CustomsReport customsReport;
    /**
     * Position of the one open group, or -1 when none is tracked; both the expand listener and
     * expandAll write it.
     */
    private int lastExpandedPosition=-1;

    @Override
    protected int getLayoutResource() {

        return  R.layout.activity_customs_report_result;
    }

    @Override
    protected void customizeLayout() {

        // Reads the report under the same key the input screen used when it started this activity.
        customsReport=getIntent().getParcelableExtra("customsReport");

        reportTitle=(CustomFontTextView) findViewById(R.id.tv_customs_report_title);
        // The arguments go in the order base start, base end, second start, second end, matching
        // the four placeholders of the format string.
        reportTitle.setText(getString(R.string.customs_report_title, customsReport.getBaseStartingTime(), customsReport.getBaseEndingTime(), customsReport.getSecondStartingTime(), customsReport.getSecondEndingTime()));


        customsReportAdapter = new CustomsReportAdapter(this, customsReport.getPortCustomsReports());

        expListView=(ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(customsReportAdapter);

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            public void onGroupExpand(int groupPosition) {

                // Collapsing the previously opened group keeps at most one group expanded while
                // the user browses.
                if(lastExpandedPosition !=-1
                        && groupPosition != lastExpandedPosition){
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
   }

    @Override
    protected int getPageTitle() {
        return R.string.report_customs_title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exp_list, menu);

        //bind the custom view to the actionbar   start
        LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myCustomView = mInflater.inflate(R.layout.actionbar_base_activity,null);
        // titleTextView and actionbarTitle come from BaseActivity; the inflated view becomes the
        // menu_title item's action view, so the title shows next to the search field.
        titleTextView = (CustomFontTextView) myCustomView.findViewById(R.id.title_activity);
        titleTextView.setText(actionbarTitle);
        menu.findItem(R.id.menu_title).setActionView(myCustomView);
       //bind the custom view to the actionbar   end

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Configure the search info and add any event listeners

        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        // The search field is shown expanded, so the text box is visible without first tapping an
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return true;
    }

    /**
     * Called after every filter change. Each expandGroup call also passes through the expand
     * listener set in customizeLayout, so the last expanded group is forgotten after each one and
     * all of them stay open.
     */
    private void expandAll()
    {
        int count = customsReportAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
            lastExpandedPosition = -1;
        }
    }

    @Override
    public boolean onClose() {
        customsReportAdapter.filterData("");
        expandAll();
        // Returning false lets the SearchView carry out its default close handling after the
        // filter is cleared.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        customsReportAdapter.filterData(query);
        expandAll();
        // Returning false leaves suggestion handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        customsReportAdapter.filterData(query);
        expandAll();
        return false;
    }

}

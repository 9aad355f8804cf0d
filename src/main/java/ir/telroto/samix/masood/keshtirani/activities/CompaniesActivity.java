/*
 * Shows companies grouped in an expandable list, with a search view in the action bar.
 * customizeLayout groups the locally stored companies. When there are none, it shows a loading
 * view and fetches JSON on the thread pool, then rebuilds the adapter from the parsed companies.
 * Expanding a group by hand collapses the one opened before it, while every search change filters
 * the adapter and expands all groups.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.CompanyAdapter;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.masood.keshtirani.data.Company;
import ir.telroto.samix.masood.keshtirani.data.CompanyGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompaniesActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private ExpandableListView expListView;
    private CompanyAdapter companyAdapter;
    /**
     * -1 means no group is remembered as open, so the next expansion collapses nothing.
     */
    private int lastExpandedPosition = -1;
    private RelativeLayout loadingContainer;
    private List<Company> companies;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        companies = Company.getAllCompanies();
        ArrayList<CompanyGroup> groups = CompanyGroup.getGroups(companies);
        companyAdapter = new CompanyAdapter(CompaniesActivity.this, groups);

        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(companyAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps only one group open by hand. With group 2 open, expanding group 5
                // collapses 2 and stores 5, while expanding 2 again collapses nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        // A null or empty local list triggers the network load. The field is replaced by an empty
        // list so the success callback can append to it.
        if (companies == null || companies.size() == 0) {
            companies=new ArrayList<>();
            LaunchServiceTask task = new LaunchServiceTask() {
                @Override
                public void jobsWhenResultRecieved(String result) {
                    // Hides the loading view that was made visible just before the task started.
                    loadingContainer.setVisibility(View.GONE);
                }

                @Override
                public void jobsWhenResultIsSuccessful(String response) {
                    try {
                        JSONObject companiesJSONObject = new JSONObject(response);
                        // The parsed companies are appended, regrouped and placed into a new
                        // adapter. Because the field is reassigned, later search filtering reaches
                        // the new adapter.
                        companies.addAll(Company.syncCompaniesFromJSON(companiesJSONObject));
                        ArrayList<CompanyGroup> groups = CompanyGroup.getGroups(companies);
                        companyAdapter = new CompanyAdapter(CompaniesActivity.this, groups);
                        expListView.setAdapter(companyAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void jobsWhenResultIsNull() {

                }
            };
            loadingContainer.setVisibility(View.VISIBLE);
            // Runs on the shared thread-pool executor instead of AsyncTask's serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.example:7000/api/Company?lastUpdate=2014-12-23%2011:25:12");
        }
    }

    @Override
    protected int getPageTitle() {
        return R.string.companies_title;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exp_list, menu);


        // Puts a custom title view into the menu_title item, filled from the inherited
        // actionbarTitle and kept in the inherited titleTextView.
        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myCustomView = inflater.inflate(R.layout.actionbar_base_activity, null);
        titleTextView = (CustomFontTextView) (myCustomView.findViewById(R.id.title_activity));
        titleTextView.setText(actionbarTitle);
        menu.findItem(R.id.menu_title).setActionView(myCustomView);

        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Searchable info is attached only when the search service is available; the listeners are
        // set either way.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        return true;
    }

    /**
     * Reads the group count from the adapter after filtering, so every group that matches the
     * query is shown open.
     */
    private void expandAll(){
        int count = companyAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
            // Forgotten again, so the expand listener closes none of the groups opened here.
            lastExpandedPosition = -1;
        }
    }

    @Override
    public boolean onClose() {
        // Closing the search clears the filter with an empty query and reopens all groups.
        companyAdapter.filterData("");
        expandAll();
        // Returning false leaves the search view to do its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        companyAdapter.filterData(query);
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        companyAdapter.filterData(query);
        expandAll();
        return false;
    }
}

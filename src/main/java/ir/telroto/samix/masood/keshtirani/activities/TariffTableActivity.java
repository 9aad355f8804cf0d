/*
 * Shows a tariff table as an expandable list. While browsing it keeps one group open at a time,
 * and after each search it opens every group. Rows come from TariffItem.getAllTariffs(). When that
 * gives nothing, two requests run in a chain: the first fetches the table's columns and, on its
 * success, the second fetches the rows. Each row becomes a TariffItem carrying the shared columns,
 * and a new adapter then replaces the first one. The table id and title resource id are read from
 * the intent extras that getIntent(Context, int, int) writes, with the static copies as fallback.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import ir.telroto.samix.masood.keshtirani.adapters.TariffAdapter;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.masood.keshtirani.data.TariffItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * تعرفه جداول
 */
public class TariffTableActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Extra keys under which getIntent stores the table id and the title resource id;
     * customizeLayout and getPageTitle read them back.
     */
    private static final String ARG_TABLE = "tableId", ARG_TITLE = "activityTitleResourceId";
    /**
     * What the most recent getIntent call stored. Each screen reads its own ids from its intent's
     * extras and falls back on these only for an intent that has none.
     */
    private static int tableId, activityTitleResourceId;
    /**
     * Rows shown by the list; replaced by a fresh list before a download so that fetched rows are
     * appended to it.
     */
    private List<TariffItem> tariffs;
    private TariffAdapter tariffAdapter;
    private RelativeLayout loadingContainer;
    private ExpandableListView expListView;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        tariffs = TariffItem.getAllTariffs();
        // Built even when the list is null or empty, so the view has an adapter before any
        // download finishes.
        tariffAdapter = new TariffAdapter(this, tariffs);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(tariffAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group so only one stays open. For example,
                // with group 2 open, expanding group 5 collapses 2 and records 5. Re-expanding the
                // recorded group, or expanding any group while the record is -1, collapses
                // nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        if (tariffs == null || tariffs.size() == 0) {
            // A fresh list covers a null result. The adapter built above keeps the old reference,
            // which is why a new adapter is set once rows arrive.
            tariffs = new ArrayList<TariffItem>();
            LaunchServiceTask task = new LaunchServiceTask() {
                @Override
                public void jobsWhenResultRecieved(String result) {

                }

                @Override
                public void jobsWhenResultIsSuccessful(final String result) {

                    // the columns are loaded first, then the table rows
                    LaunchServiceTask task2 = new LaunchServiceTask() {
                        @Override
                        public void jobsWhenResultRecieved(String result) {
                            // Only this callback hides the spinner that is shown just before the
                            // row request starts.
                            loadingContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void jobsWhenResultIsNull() {

                        }

                        @Override
                        public void jobsWhenResultIsSuccessful(String result2) {
                            try {
                                JSONArray tariffsArray = new JSONArray(result2);
                                // Each row object is paired with the whole column array from the
                                // first response, so every TariffItem gets the same columns.
                                JSONArray columnsArray = new JSONArray(result);
                                for (int i = 0; i < tariffsArray.length(); i++) {
                                    TariffItem tariffItem = new TariffItem();
                                    JSONObject object = tariffsArray.getJSONObject(i);
                                    tariffItem.setValues(object);
                                    tariffItem.setColumns(columnsArray);
                                    tariffs.add(tariffItem);
                                }

                                // The list was replaced, so the adapter is rebuilt and reattached
                                // for the rows to appear. On a JSONException this is skipped and
                                // only the stack trace is printed.
                                tariffAdapter = new TariffAdapter(TariffTableActivity.this, tariffs);
                                expListView.setAdapter(tariffAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    };

                    // The spinner appears only for the row request; the column request runs
                    // without it.
                    loadingContainer.setVisibility(View.VISIBLE);
                    // The table id comes from the intent extra, else from the static copy; for
                    // table id 7 the address ends in GetTableData/7.
                    task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://tables.example:8000/api/table/GetTableData/" + getIntent().getIntExtra(ARG_TABLE, tableId));

                }

                @Override
                public void jobsWhenResultIsNull() {

                }
            };

            // Column request for the same table id, e.g. ending in gtt/7; its success starts the
            // row request.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://tables.example:8000/api/table/gtt/" + getIntent().getIntExtra(ARG_TABLE, tableId));
        }
    }

    /**
     * Group last opened by the user, or -1 when the next expansion should collapse nothing.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected int getPageTitle() {
        // Falls back on the static id only when the intent carries no title extra.
        return getIntent().getIntExtra(ARG_TITLE, activityTitleResourceId);
    }

    /**
     * Stores both ids in the statics and in the Intent's extras, so a screen the system recreates
     * after the process was killed still has them.
     */
    public static Intent getIntent(Context context, int tableId, int titleId) {
        Intent intent = new Intent(context, TariffTableActivity.class);
        TariffTableActivity.activityTitleResourceId = titleId;
        TariffTableActivity.tableId = tableId;
        intent.putExtra(ARG_TABLE, tableId);
        intent.putExtra(ARG_TITLE, titleId);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After the menu is inflated, the title item's view is replaced by a custom view that
        // shows the inherited actionbarTitle in the inherited titleTextView.
        getMenuInflater().inflate(R.menu.menu_exp_list, menu);

        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View myCustomView = mInflater.inflate(R.layout.actionbar_base_activity, null);
        titleTextView = (CustomFontTextView) myCustomView.findViewById(R.id.title_activity);
        titleTextView.setText(actionbarTitle);

        menu.findItem(R.id.menu_title).setActionView(myCustomView);

        MenuItem searchItem = menu.findItem(R.id.menu_item_search);

        SearchView searchView = (SearchView) searchItem.getActionView();


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            // Searchable info is set only when the search service is available; filtering works
            // through the listeners below either way.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        // Shows the query field expanded rather than as an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


        return true;
    }

    private void expandAll() {
        // Counts groups after filtering, so only the groups that passed the current query are
        // expanded.
        int count = tariffAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
            // Forgotten again, so the expand listener closes none of the groups opened here.
            lastExpandedPosition = -1;
        }
    }


    @Override
    public boolean onClose() {
        // Filters with an empty query and expands the result. Returning false leaves the default
        // close handling to the SearchView.
        tariffAdapter.filterData("");
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on every change of the text. Returning false lets the SearchView take its
        // default action, such as showing suggestions.
        tariffAdapter.filterData(s);
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView also run its default submit action.
        tariffAdapter.filterData(s);
        expandAll();
        return false;
    }



}

/*
 * Shows a glossary of terms as an expandable list that keeps one group open at a time and opens
 * every group after a search filters it. Terms come from Term.getAllTerms(). When that yields null
 * or nothing, a single request downloads a JSON object that Term.syncTermsFromJSON turns into the
 * list, and a new adapter replaces the first one. A spinner covers the list from the start of that
 * request until its result arrives.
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
import ir.telroto.samix.masood.keshtirani.adapters.TermAdapter;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.masood.keshtirani.data.Term;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * واژه‌نامه
 */
public class TermsActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Terms shown by the list. Once it is reassigned from the downloaded JSON, the adapter built
     * in customizeLayout no longer refers to it.
     */
    private List<Term> terms;
    private TermAdapter termAdapter;
    private RelativeLayout loadingContainer;
    private ExpandableListView expListView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        terms = Term.getAllTerms();
        // Built even for a null or empty list, so the view has an adapter before the download
        // ends.
        termAdapter = new TermAdapter(this, terms);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(termAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps a single group open. With group 3 open, expanding group 8 collapses 3 and
                // records 8; a record of -1 means there is nothing to collapse.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        if (terms == null || terms.size() == 0){
            LaunchServiceTask task = new LaunchServiceTask() {
                @Override
                public void jobsWhenResultRecieved(String result) {
                    // The only place the spinner shown before the request is hidden again.
                    loadingContainer.setVisibility(View.GONE);
                }

                @Override
                public void jobsWhenResultIsSuccessful(String result) {
                    try {
                        JSONObject termsJSONObject = new JSONObject(result);
                        // The parsed list replaces the field, so the adapter must be rebuilt and
                        // reattached to show it. On a JSONException neither happens and only the
                        // stack trace is printed.
                        terms = Term.syncTermsFromJSON(termsJSONObject);
                        termAdapter = new TermAdapter(TermsActivity.this, terms);
                        expListView.setAdapter(termAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void jobsWhenResultIsNull() {

                }
            };

            // Shown before the task starts so it covers the list during the download.
            loadingContainer.setVisibility(View.VISIBLE);
            // Unlike the tariff table, the address is fixed and carries no id from the intent.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://images.example/data.txt");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds a custom title view from the inherited actionbarTitle, then adds a search field
        // that is shown expanded and wired to this activity's listeners.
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
        // Searchable info is set only when the search service exists; filtering works through the
        // listeners either way.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


        return true;
    }

    @Override
    protected int getPageTitle() {
        // The title is fixed, not read from the intent.
        return R.string.terms_title;
    }

    /**
     * Group last opened by the user, or -1 when the next expansion should collapse nothing.
     */
    private int lastExpandedPosition = -1;


    private void expandAll() {
        // Group count after filtering, so only matching groups are expanded.
        int count = termAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
            // Forgotten again, so the expand listener closes none of the groups opened here.
            lastExpandedPosition = -1;
        }
    }


    @Override
    public boolean onClose() {
        // Passes an empty query to the filter. Returning false leaves the default close handling
        // to the SearchView.
        termAdapter.filterData("");
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on each change of the text. Returning false lets the SearchView do its default,
        // such as showing suggestions.
        termAdapter.filterData(s);
        expandAll();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView also run its default submit action.
        termAdapter.filterData(s);
        expandAll();
        return false;
    }
}

/*
 * Shows a menu of electronic services built from a string-array resource and opens the web page
 * behind each chosen entry. getAdapter turns the array into a ServiceMenuAdapter. The click
 * handlers map a group position, or a group and child position, to a fixed address and a title
 * string. On a tablet the page goes to UrlFragment with this activity as host; otherwise
 * UrlActivity is started with a slide-in transition. Groups 0, 1 and 4 open pages from their child
 * rows, while groups 2 and 3 open a page when the group row itself is clicked.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseListActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.UrlFragment;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ElectronicServicesActivity extends BaseListActivity {

    private ServiceMenuAdapter eServiceAdapter;

    /**
     * Backs the adapter: getAdapter appends the whole resource array to it, so it holds the menu
     * rows in the array's order.
     */
    private ArrayList<String> services = new ArrayList<>();

    @Override
    protected void fetchFromDB() {

    }

    /**
     * Supplies the list's adapter to the base class, with the strings of the electronic_services
     * array as the menu rows.
     */
    @Override
    protected BaseExpandableListAdapter getAdapter() {
        String[] tmp = getResources().getStringArray(R.array.electronic_services);
        services.addAll(Arrays.asList(tmp));

        eServiceAdapter = new ServiceMenuAdapter(this, services, true, null);
        return eServiceAdapter;
    }

    /**
     * Dispatches a child row click through two nested switches, group first, then child. Any group
     * or child position without a case, including groups 2 and 3, does nothing. The tablet and
     * phone branches repeat the same position-to-page table, so a new entry must be added to both,
     * or the two kinds of device will open different pages.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // On a tablet the page is handed to UrlFragment with this activity as host. No new screen
        // is started, so no transition is applied in this branch.
        if (isTablet) {
            switch (groupPosition) {
                case 0:
                    // Children 0 to 3 of group 0 all load the same address; only the title
                    // resource shown with it differs.
                    switch (childPosition) {
                        case 0:
                            UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.certificate_inquiry_title);
                            break;
                        case 1:
                            UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.side_certificate_title);
                            break;
                        case 2:
                            UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.recognition_certificate_title);
                            break;
                        case 3:
                            UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.sid_certificate_title);
                            break;
                    }
                    break;
                case 1:
                    // Group 1 has two pages, for children 0 and 1, each on its own host.
                    switch (childPosition) {
                        case 0:
                            UrlFragment.displayUrlFragment(this, "http://gct.pmo.ir/containertracking/", R.string.rajaei_container_tracking_port_title);
                            break;
                        case 1:
                            UrlFragment.displayUrlFragment(this, "http://ccs1.bpa.ir/CCSWeb/Login.aspx", R.string.rajaei_tracking_port_title);
                            break;
                    }
                    break;
                // Groups 2 and 3 have no case here because onGroupClick opens their pages from the
                // group row.
                case 4:
                    switch (childPosition) {
                        case 0:
                            UrlFragment.displayUrlFragment(this, "https://hq.pmo.ir:444", R.string.mail_tracking_title);
                            break;
                        case 1:
                            UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/problem?EnableSimpleMode=true", R.string.complain_tracking_title);
                            break;
                    }
                    break;
            }
        } else {
            // On a phone each page opens as a separate UrlActivity, built from the same address
            // and title as in the tablet branch.
            switch (groupPosition) {
                case 0:
                    switch (childPosition) {
                        case 0:
                            startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.certificate_inquiry_title));
                            break;
                        case 1:
                            startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.side_certificate_title));
                            break;
                        case 2:
                            startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.recognition_certificate_title));
                            break;
                        case 3:
                            startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/seafarers/seafarersverification-%D8%A7%D8%B3%D8%AA%D8%B9%D9%84%D8%A7%D9%85-%D8%A7%D8%B3%D9%86%D8%A7%D8%AF-%D8%AF%D8%B1%DB%8C%D8%A7%D9%86%D9%88%D8%B1%D8%AF%DB%8C?EnableSimpleMode=true", R.string.sid_certificate_title));
                            break;
                    }
                    break;
                case 1:
                    switch (childPosition) {
                        case 0:
                            startActivity(UrlActivity.getIntent(this, "http://gct.pmo.ir/containertracking/", R.string.rajaei_container_tracking_port_title));
                            break;
                        case 1:
                            startActivity(UrlActivity.getIntent(this, "http://ccs1.bpa.ir/CCSWeb/Login.aspx", R.string.rajaei_tracking_port_title));
                            break;
                    }
                    break;
                case 4:
                    switch (childPosition) {
                        case 0:
                            startActivity(UrlActivity.getIntent(this, "https://hq.pmo.ir:444", R.string.mail_tracking_title));
                            break;
                        case 1:
                            startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/problem?EnableSimpleMode=true", R.string.complain_tracking_title));
                            break;
                    }
                    break;
            }
            // This comes right after the startActivity call made inside the switch, so the opened
            // screen slides in with the push_right animations.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Every path returns false, reporting the click as not consumed.
        return false;
    }

    /**
     * Only groups 2 and 3 open a page from their own row. The same tablet/phone split as for child
     * clicks applies here.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (isTablet) {
            switch (groupPosition) {
                case 2:
                    UrlFragment.displayUrlFragment(this, "http://DaryaSafar.pmo.ir", R.string.online_ticket_title);
                    break;
                case 3:
                    UrlFragment.displayUrlFragment(this, "http://www.pmo.ir/fa/citizen/suggestions-%D8%A7%D8%B1%D8%B3%D8%A7%D9%84-%D9%88-%D8%B1%D8%B3%DB%8C%D8%AF%DA%AF%DB%8C-%D8%A8%D9%87-%D8%B4%DA%A9%D8%A7%DB%8C%D8%AA-%D9%87%D8%A7?EnableSimpleMode=true", R.string.report_complain_title);
                    break;
            }
        } else {
            switch (groupPosition) {
                case 2:
                    startActivity(UrlActivity.getIntent(this, "http://DaryaSafar.pmo.ir", R.string.online_ticket_title));
                    break;
                case 3:
                    startActivity(UrlActivity.getIntent(this, "http://www.pmo.ir/fa/citizen/suggestions-%D8%A7%D8%B1%D8%B3%D8%A7%D9%84-%D9%88-%D8%B1%D8%B3%DB%8C%D8%AF%DA%AF%DB%8C-%D8%A8%D9%87-%D8%B4%DA%A9%D8%A7%DB%8C%D8%AA-%D9%87%D8%A7?EnableSimpleMode=true", R.string.report_complain_title));
                    break;
            }
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Returning false lets the ExpandableListView go on with its own handling of the group
        // click, expanding or collapsing the group, for every position, including 2 and 3.
        return false;
    }

    /**
     * This is the same expandable-list layout used by LoadingAndUnloadingActivity and
     * PortsActivity, so it must provide the views those screens look up.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected int getPageTitle() {
        return R.string.el_services_title;
    }
}

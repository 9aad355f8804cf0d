/*
 * Shows a menu of loading and unloading services from a string-array resource and keeps only the
 * most recently expanded group open. lastExpandedPosition, read and written by the expand
 * listener, carries that rule between expansions. Group rows 0 and 1 hand a PDF address to an app
 * that can view PDFs. Group row 2 opens a web page, through UrlFragment on tablets or in
 * UrlActivity otherwise.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.UrlFragment;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class LoadingAndUnloadingActivity extends BaseActivity {

    private ServiceMenuAdapter eServiceAdapter;
    private ExpandableListView expListView;

    /**
     * Holds the position of the group expanded most recently, or -1 before any expansion. It is
     * not reset when a group collapses.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        String[] tmp = getResources().getStringArray(R.array.loading_services);
        ArrayList<String> services = new ArrayList<>(Arrays.asList(tmp));

        eServiceAdapter = new ServiceMenuAdapter(this, services, true, null);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(eServiceAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 1 open, expanding group 3 collapses 1 and records 3.
                // Expanding the recorded group again collapses nothing. If that group was already
                // collapsed by hand, collapseGroup simply has nothing to do.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A device with no PDF viewer has no activity for the PDF rows.
                try {
                    switch (groupPosition) {
                        case 0:
                            String url = "http://files.example:7000/Download/ProductDischargeInstruction.pdf";
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // setDataAndType is needed because setData and setType each clear the
                            // other. The PDF type steers the system toward a PDF viewer rather
                            // than a plain browser.
                            i.setDataAndType(Uri.parse(url), "application/pdf");
                            startActivity(i);
                            break;
                        case 1:
                            String url1 = "http://files.example:7000/Download/ProductDeliveryInstruction.pdf";
                            Intent i1 = new Intent(Intent.ACTION_VIEW);
                            i1.setDataAndType(Uri.parse(url1), "application/pdf");
                            startActivity(i1);
                            break;
                        case 2:
                            // The tablet check chooses between an in-screen fragment and a
                            // separate UrlActivity for the same address and title.
                            if (isTablet)
                                UrlFragment.displayUrlFragment(LoadingAndUnloadingActivity.this, "http://www.pmo.ir/fa/investment/requirements-%D8%B6%D9%88%D8%A7%D8%A8%D8%B7-%D9%88-%D9%81%D8%B1%D8%A2%DB%8C%D9%86%D8%AF-%D8%B3%D8%B1%D9%85%D8%A7%DB%8C%D9%87-%DA%AF%D8%B0%D8%A7%D8%B1%DB%8C?EnableSimpleMode=true", R.string.investments_ports_title);
                            else
                                startActivity(UrlActivity.getIntent(LoadingAndUnloadingActivity.this, "http://www.pmo.ir/fa/investment/requirements-%D8%B6%D9%88%D8%A7%D8%A8%D8%B7-%D9%88-%D9%81%D8%B1%D8%A2%DB%8C%D9%86%D8%AF-%D8%B3%D8%B1%D9%85%D8%A7%DB%8C%D9%87-%DA%AF%D8%B0%D8%A7%D8%B1%DB%8C?EnableSimpleMode=true", R.string.investments_ports_title));
                            break;
                    }
                } catch (ActivityNotFoundException e) {
                    // Catching the exception shows a message instead of the crash an uncaught
                    // ActivityNotFoundException would cause. The listener then still returns
                    // false.
                    Toast.makeText(LoadingAndUnloadingActivity.this, R.string.no_pdf_viewer, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
    }

    @Override
    protected int getPageTitle() {
        return R.string.loading_and_unloading_title;
    }
}

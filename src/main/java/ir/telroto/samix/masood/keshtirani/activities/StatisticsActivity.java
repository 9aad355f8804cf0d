/*
 * Lists the report categories from the report_titles resource as an expandable menu and routes a
 * tapped entry to its report screen. The expand listener keeps only one group open at a time,
 * tracked in lastExpandedPosition. Only child 1 of group 1 starts an activity, the customs input
 * screen; every other tap only applies the slide transition.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class StatisticsActivity extends BaseActivity {

    private ExpandableListView expListView;
    private ServiceMenuAdapter eServiceAdapter;

    /**
     * -1 means no group has been expanded yet, so the first expansion collapses nothing.
     */
    private int lastExpandedPosition=-1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        String[] servicesArray = getResources().getStringArray(R.array.report_titles);

        ArrayList<String> services=new ArrayList<String>(Arrays.asList(servicesArray));
        eServiceAdapter = new ServiceMenuAdapter(this,services,true,null);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(eServiceAdapter);

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            public void onGroupExpand(int groupPosition) {

                // Collapses the previous group when a different one opens; re-expanding the same
                // group leaves it alone.
                if(lastExpandedPosition !=-1
                        && groupPosition != lastExpandedPosition){
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long id) {

                // Group and child positions are zero-based, so case 1 means the second group and,
                // inside it, the second entry.
                switch (groupPosition){

                    case 1: //گزارشات گمرکی
                        switch(childPosition){

                            case 1: // گزارش عملکرد به تفکیک بندر
                                    startActivity(new Intent(StatisticsActivity.this,ReportCustomsInputActivity.class));
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                break;

                            default:
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                break;

                        }
                        break;


                    default:
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                }

                // Returning false marks the child click as not consumed.
                return false;
            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, long l) {

                switch (groupPosition){

                    default:
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);


                };
                // Returning false lets the list do its default expand or collapse on the tapped
                // group, which in turn triggers the expand listener above.
                return false;
            }


        });

    }

    @Override
    protected int getPageTitle() {
        return R.string.statistics_title;
    }
}

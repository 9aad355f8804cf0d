/*
 * Lists ports in an expandable list that keeps only the latest expanded group open. It first shows
 * whatever Port.getAllPorts returns. When that is null or empty, it downloads a JSON document on a
 * background executor, turns it into ports with Port.syncPortsFromJSON and sets a new adapter over
 * them. The loading container is shown before the request and hidden when a result arrives.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.PortAdapter;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.masood.keshtirani.data.Port;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PortsActivity extends BaseActivity {

    private PortAdapter portAdapter;
    private ExpandableListView expListView;
    private RelativeLayout loadingContainer;
    private List<Port> ports;

    /**
     * Uses the same single-expanded-group bookkeeping as LoadingAndUnloadingActivity: the value is
     * -1 until a group has been expanded.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void customizeLayout() {
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);

        ports = Port.getAllPorts();
        portAdapter = new PortAdapter(this, ports);
        expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        expListView.setAdapter(portAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Nothing stored locally yet, so download the port list
        if (ports == null || ports.size() == 0) {
            // A fresh list replaces the null or empty one so the success callback has something to
            // add to. The adapter built above does not hold this list, which is why a new adapter
            // is set on success.
            ports = new ArrayList<>();
            LaunchServiceTask launchServiceTask = new LaunchServiceTask() {
                @Override
                public void jobsWhenResultRecieved(String result) {
                    loadingContainer.setVisibility(View.GONE);
                }

                @Override
                public void jobsWhenResultIsSuccessful(String jsonStr) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // A malformed reply throws JSONException before the adapter is replaced,
                        // so the list stays empty.
                        ports.addAll(Port.syncPortsFromJSON(object));
                        portAdapter = new PortAdapter(PortsActivity.this, ports);
                        expListView.setAdapter(portAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void jobsWhenResultIsNull() {

                }
            };
            loadingContainer.setVisibility(View.VISIBLE);
            // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
            // behind them on the default serial executor.
            launchServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://images.141.ir/bandar.txt");
        }
    }


    @Override
    protected int getPageTitle() {
        return R.string.ports_title;
    }


}

/*
 * Lists corridors from the corridors string array in an expandable menu and routes child taps. In
 * each of the three groups, child 0 shows that corridor's HTML description, as a fragment on
 * tablets or through HtmlActivity otherwise. Child 1 calls MapActivity.drawCorridor with fixed
 * coordinates, a color and a title, then finishes this activity. The menu comes from resources, so
 * fetchFromDB has nothing to load.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseListActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.HtmlFragment;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class CorridorsActivity extends BaseListActivity {
    private ServiceMenuAdapter corridorsAdapter;
    /**
     * getAdapter appends to this list on each call, so a second call would repeat every entry.
     */
    private ArrayList<String> corridors = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exp_list;
    }

    @Override
    protected void fetchFromDB() {

    }

    @Override
    protected BaseExpandableListAdapter getAdapter() {
        String[] servicesArray = getResources().getStringArray(R.array.corridors);
        this.corridors.addAll(Arrays.asList(servicesArray));
        corridorsAdapter = new ServiceMenuAdapter(this, corridors, true, null);
        return corridorsAdapter;
    }

    @Override
    protected int getPageTitle() {
        return R.string.corridors_title;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group positions 0, 1 and 2 select the south-asia, east-west and north-south corridors.
        // Any other group or child position falls through and does nothing.
        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case 0:
                        if (isTablet) {
                            HtmlFragment.displayHtmlFragment(this, R.string.south_asia_corridor_content, R.string.south_asia_coridor_title);
                        } else {
                            startActivity(HtmlActivity.getIntent(this, R.string.south_asia_corridor_content, R.string.south_asia_coridor_title));
                        }
                        // The slide transition runs after both the tablet and the phone branches.
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    case 1:
                        MapActivity.drawCorridor(28.995861, 61.457230, 39.390869, 44.378456, Color.BLUE, R.string.south_asia_coridor_title);
                        // Ends this activity right after the draw request, so the list is not left
                        // on the back stack.
                        finish();
                        break;
                }
                break;
            // Same child mapping as group 0, with the east-west content, title and Color.RED.
            case 1:
                switch (childPosition) {
                    case 0:
                        if (isTablet) {
                            HtmlFragment.displayHtmlFragment(this, R.string.east_west_corridor_content, R.string.east_west_coridor_title);
                        } else {
                            startActivity(HtmlActivity.getIntent(this, R.string.east_west_corridor_content, R.string.east_west_coridor_title));
                        }
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    case 1:
                        MapActivity.drawCorridor(36.540183, 61.152619, 39.391058, 44.398639, Color.RED, R.string.east_west_coridor_title);
                        finish();
                        break;
                }
                break;
            // Same child mapping as group 0, with the north-south content, title and Color.GREEN.
            case 2:
                switch (childPosition) {
                    case 0:
                        if (isTablet) {
                            HtmlFragment.displayHtmlFragment(this, R.string.north_south_corridor_content, R.string.north_south_coridor_title);
                        } else {
                            startActivity(HtmlActivity.getIntent(this, R.string.north_south_corridor_content, R.string.north_south_coridor_title));
                        }
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    case 1:
                        MapActivity.drawCorridor(27.135313, 56.297725, 38.477586, 48.848995, Color.GREEN, R.string.north_south_coridor_title);
                        finish();
                        break;
                }
                break;
        }
        // Returning false reports the click as unhandled, even when a child action ran.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand and collapse groups itself.
        return false;
    }
}

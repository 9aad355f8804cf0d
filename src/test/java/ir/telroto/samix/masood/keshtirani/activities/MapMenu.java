package ir.telroto.samix.masood.keshtirani.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the map as the app does and clicks rows of its right drawer (the menu). */
final class MapMenu {

    private MapMenu() {
    }

    /** The map screen, once its map is ready; statics of an earlier test are reset first. */
    static MapActivity openMap() {
        BaseMapActivity.mMap = null;
        TestSupport.setStaticField(MapActivity.class, "firstTime", true);
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                MapActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSupport.waitUntil("the map", () -> TestSupport.map() != null);
        return map;
    }

    /** Clicks a menu row and hands back the intent it started. */
    static Intent click(MapActivity map, int row) {
        ListView list = (ListView) map.findViewById(R.id.lv_navigation_right_list);
        shadowOf(map).clearNextStartedActivities();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(map).getNextStartedActivity();
    }

    /** The intent a menu row starts, from a newly opened map. */
    static Intent intentOfRow(int row) {
        return click(openMap(), row);
    }
}

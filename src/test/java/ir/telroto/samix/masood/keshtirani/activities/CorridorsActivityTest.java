/*
 * Drives the corridors list from menu row 4. On a phone, the first group's description child opens
 * HtmlActivity. Its second child closes the list and draws the corridor as a blue polyline on the
 * map that TestSupport.map() returns, with the corridor title as the map's loading message. On a
 * sw600dp screen, a description child loads into a fragment beside the list and starts no
 * activity.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.map;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: a corridor's description and its drawing on the map. */
@RunWith(RobolectricTestRunner.class)
public class CorridorsActivityTest {

    @Test
    public void descriptionThenCorridorOnTheMap() {
        Intent intent = TestSupport.menuRow(4);
        // The map behind the list has shown its points, which would clear a corridor drawn earlier.
        waitUntil("the map's points", () -> map() != null && !map().getMarkers().isEmpty());
        CorridorsActivity corridors = Robolectric.buildActivity(CorridorsActivity.class, intent).setup().get();
        ExpandableListView list = corridors.findViewById(R.id.expandable_listview);
        // Expanding group 0 puts its children at flat positions 1 and 2, right after the group
        // header.
        list.expandGroup(0);

        // Flat position 1 is the first group's first child: the description.
        list.performItemClick(null, 1, 0);
        Intent html = shadowOf(corridors).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        // HtmlActivity is set up from the started intent so the test can read what its web view
        // loaded.
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, html).setup().get();
        String data = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(data.contains(page.getString(R.string.south_asia_coridor_title)));

        // The second child draws the corridor from the directions service and closes the list.
        list.performItemClick(null, 2, 0);
        // The list activity is already finishing as soon as the corridor item is chosen, before
        // the line appears.
        assertTrue(corridors.isFinishing());
        // The polyline is drawn from the directions service's reply, so it is polled for.
        waitUntil("the corridor", () -> !map().getPolylines().isEmpty());
        PolylineOptions line = map().getPolylines().get(0);
        assertEquals(Color.BLUE, line.getColor());
        List<LatLng> points = line.getPoints();
        // The ends are checked within 1e-4 degrees: the first point's latitude and the last
        // point's longitude.
        assertEquals(28.99586, points.get(0).latitude, 1e-4);
        assertEquals(44.37846, points.get(points.size() - 1).longitude, 1e-4);
        // loadingMessage is a static TextView on BaseMapActivity, read through TestSupport; its
        // text names the corridor on the map.
        TextView message = (TextView) TestSupport.staticField(BaseMapActivity.class, "loadingMessage");
        assertEquals(corridors.getString(R.string.south_asia_coridor_title), message.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheDescriptionBesideTheList() {
        // No intent is passed here; the sw600dp qualifier alone selects the two-pane layout.
        CorridorsActivity corridors = Robolectric.buildActivity(CorridorsActivity.class).setup().get();
        ExpandableListView list = corridors.findViewById(R.id.expandable_listview);
        list.expandGroup(2);
        // With groups 0 and 1 collapsed and group 2 expanded, flat position 3 is group 2's first
        // child.
        list.performItemClick(null, 3, 0);
        // The fragment is attached through posted work, so the main looper is idled before the
        // fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Null means no activity was started, so the description stays inside this screen.
        assertNull(shadowOf(corridors).getNextStartedActivity());
        View fragment = corridors.findViewById(R.id.fragment_container);
        TextView title = fragment.findViewById(R.id.fragment_title);
        assertEquals(corridors.getString(R.string.north_south_coridor_title), title.getText().toString());
        // The expected font tag means coloured text reaches the fragment's web view as font tags.
        String data = shadowOf((WebView) fragment.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(data.contains("<font color='#2E7D32'>"));
    }
}

/*
 * Opens the ports screen from menu row 0 twice. The first open downloads eight ports, stores them
 * and lists them with their details, while the second lists the stored ports at once with the
 * loading view hidden. Clicking the first port's pin then moves the map camera to that port at
 * zoom 15 and finishes the ports screen.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.data.Port;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: menu row 0, the ports. */
@RunWith(RobolectricTestRunner.class)
public class PortsTest {

    @Test
    public void portsDownloadedOnceStoredListedAndPinnedOnTheMap() {
        Intent intent = TestSupport.menuRow(0);
        PortsActivity first = Robolectric.buildActivity(PortsActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) first.findViewById(R.id.expandable_listview);
        // The download is done once the list has eight groups.
        TestSupport.waitUntil("the ports", () -> list.getExpandableListAdapter().getGroupCount() == 8);
        assertEquals(View.GONE, first.findViewById(R.id.loading_container).getVisibility());
        // Port.getAllPorts reads the stored ports; it still gives eight after the second open, so
        // nothing was stored twice.
        assertEquals(8, Port.getAllPorts().size());
        ExpandableListAdapter ports = list.getExpandableListAdapter();
        assertEquals("بندر شهید رجایی", ports.getGroup(0));
        // Child 0 of group 0 is the first port's detail view, built with no recycled view.
        View details = ports.getChildView(0, 0, true, null, list);
        assertEquals("بندرعباس", text(details, R.id.tv_city));
        assertEquals("عرض 27 06 29", text(details, R.id.tv_latitude));
        assertEquals("40", text(details, R.id.tv_berthsCount));

        // The second open lists the stored ports at once, with no download.
        PortsActivity second = Robolectric.buildActivity(PortsActivity.class, intent).setup().get();
        ExpandableListView storedList = (ExpandableListView) second.findViewById(R.id.expandable_listview);
        // Checked straight after setup with no waiting, so the rows must come from storage.
        assertEquals(8, storedList.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, second.findViewById(R.id.loading_container).getVisibility());
        assertEquals(8, Port.getAllPorts().size());

        // The pin: "عرض 27 06 29" and "طول 56 04 01" are degrees, minutes and seconds after the
        // first four characters: 27 + 6/60 + 29/3600 and 56 + 4/60 + 1/3600.
        storedList.getExpandableListAdapter().getGroupView(0, false, null, storedList)
                .findViewById(R.id.iv_location_pin).performClick();
        LatLng target = TestSupport.map().getCameraTarget();
        // 27 + 6/60 + 29/3600 = 27.108056 and 56 + 4/60 + 1/3600 = 56.066944, each within 1e-6.
        assertEquals(27.108056, target.latitude, 1e-6);
        assertEquals(56.066944, target.longitude, 1e-6);
        assertEquals(15f, TestSupport.map().getCameraZoom(), 0f);
        // After the pin moves the camera, the ports screen finishes.
        assertTrue(second.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

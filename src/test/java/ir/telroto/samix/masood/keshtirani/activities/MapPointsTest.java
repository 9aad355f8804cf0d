/*
 * Checks, under Robolectric, how the map screen gets its type-1 points. It covers points synced
 * from the test server into the points table and drawn as markers, read back from that table on a
 * later open, shown from stored rows when the server fails, and swapped for another type's points
 * from the left drawer's layer list. Each test opens the map through TestSupport and polls with
 * waitUntil until the expected marker count appears, because loading finishes asynchronously. The
 * helpers positions, row and selected read marker coordinates and list-row state, idling the main
 * looper first where views must settle.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.map;
import static ir.telroto.samix.TestSupport.openMap;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.dao.android.AndroidPointDao;
import ir.telroto.samix.models.PointModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapPointsTest {

    /**
     * Application context from Robolectric, set again before each test and used for the point DAO,
     * shared preferences and color lookups.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Joins each marker's latitude and longitude doubles as "lat,lng" in the map's marker order,
     * so comparisons against stored rows are order-sensitive.
     */
    private static List<String> positions() {
        List<String> out = new ArrayList<>();
        for (Marker m : map().getMarkers()) {
            out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return out;
    }

    @Test
    public void layerOnePointsAreSyncedStoredAndShownThenReadFromTheTable() throws Exception {
        openMap();
        // Nine is the count of type-1 points the test server supplies; waiting for it also means
        // the sync has written the table before the DAO reads it.
        waitUntil("layer 1 markers", () -> map() != null && map().getMarkers().size() == 9);

        AndroidPointDao dao = new AndroidPointDao(app);
        List<String> stored = new ArrayList<>();
        // listByTypes takes a list of point types; only type 1 is asked for, the layer shown on
        // open.
        for (PointModel p : dao.listByTypes(new ArrayList<>(Arrays.asList(1)))) {
            stored.add(p.latitude + "," + p.longitude);
        }
        // Equal lists mean the markers are exactly the stored rows, in the same order.
        assertEquals(stored, positions());
        assertEquals("27.108,56.067", positions().get(0));
        // The sync keeps the server's last-change time under key pointsUpdate1 in preferences file
        // iran141; it must equal the given local time in milliseconds, and the default 0 would
        // show nothing was stored.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-05-02 11:20").getTime(),
                app.getSharedPreferences("iran141", 0).getLong("pointsUpdate1", 0));

        // A later open asks only for changes since then (none) and shows the table's rows.
        dao.getPointDataBase().execSQL("UPDATE points SET latitude=? WHERE id=?", new Object[]{27.5, 1010000101L});
        // The DAO is closed before reopening the map so the activity reads the direct SQL edit
        // through its own connection.
        dao.close();
        openMap();
        // Only the row edited straight in the table has latitude 27.5, so seeing it proves the
        // markers come from the table and not from a fresh download.
        waitUntil("stored position", () -> map() != null && positions().contains("27.5,56.067"));
        assertEquals(9, map().getMarkers().size());
    }

    @Test
    public void failingSyncShowsTheStoredPoints() {
        AndroidPointDao dao = new AndroidPointDao(app);
        // Two type-1 rows are seeded before any sync, so they are the only markers possible once
        // the server fails.
        dao.insertOrUpdate(new PointModel(101, 1, 27.108, 56.067, false, "a"));
        dao.insertOrUpdate(new PointModel(106, 1, 25.296, 60.616, false, "b"));
        dao.close();
        // failingServer makes the backend fail and returns the list of requested URLs that the
        // last assertion reads.
        List<String> urls = TestSupport.failingServer();

        openMap();
        waitUntil("stored markers", () -> map() != null && map().getMarkers().size() == 2);
        // Marker order follows the order the rows were seeded.
        assertEquals(Arrays.asList("27.108,56.067", "25.296,60.616"), positions());
        // The type-1 points request must still have been tried; the URL list is the failure
        // message so a mismatch shows what was called.
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("/api/Telroto?") && u.contains("type=1")));
    }

    /** The drawer slides only as frames are drawn, and Robolectric draws none of its own. */
    private static void drawFrames(MapActivity activity) {
        View view = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size so every frame can be drawn in full.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms steps advance about 960 ms of main-looper time, drawing after each one so
        // the drawer animation can run to its end.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }

    private static View row(ListView list, int position) {
        // Idling lets the list lay out pending rows; getChildAt counts visible children, so the
        // index equals the adapter position only while the list is not scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private boolean selected(ListView list, int position) {
        // A row counts as selected when its icon background is a ColorDrawable of app_secondary;
        // any other drawable type makes the cast throw.
        ColorDrawable background = (ColorDrawable) row(list, position).findViewById(R.id.iv_icon).getBackground();
        return background.getColor() == ContextCompat.getColor(app, R.color.app_secondary);
    }

    @Test
    public void layerRowReplacesTheMarkersAndASecondClickClearsIt() {
        MapActivity activity = openMap();
        waitUntil("layer 1 markers", () -> map() != null && map().getMarkers().size() == 9);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView layers = (ListView) activity.findViewById(R.id.lv_navigation_left_list);

        activity.findViewById(R.id.fab_layers).performClick();
        drawFrames(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Row 0, the type-1 layer shown on open, starts out selected.
        assertTrue(selected(layers, 0));
        row(layers, 1).performClick();
        // Type 2 holds 201 and 202; 203 is deleted.
        waitUntil("layer 2 markers", () -> positions().equals(Arrays.asList("26.558,54.019", "27.179,56.29")));
        assertTrue(selected(layers, 1));
        assertFalse(selected(layers, 0));

        // The drawer is opened again before the second click on row 1, which must clear the layer,
        // leaving no markers and no row selected.
        activity.findViewById(R.id.fab_layers).performClick();
        drawFrames(activity);
        row(layers, 1).performClick();
        // Idling lets the click's work finish before the markers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map().getMarkers().size());
        assertFalse(selected(layers, 1));
    }
}

/*
 * Drives the map's corridor bar under Robolectric. It covers the source and destination city
 * dialogs, the swap button, and the route search with its polylines, camera, estimates and drawer
 * lock. It also covers points along the route, image sharing, and the paths for equal cities, a
 * route from the device location, a failed request and a reply holding only a way back. setUp
 * resets static activity state and grants location permission. openMap then fixes the device
 * location, builds MapActivity and waits for nine type-1 markers and eight cities. pickRoute,
 * pickCity and cityDialog operate the dialogs, while marked, text and cityText read results back.
 * The last test calls the private decodePoly through reflection.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.failingServer;
import static ir.telroto.samix.TestSupport.map;
import static ir.telroto.samix.TestSupport.server;
import static ir.telroto.samix.TestSupport.setStaticField;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.corridor.CityListDialogFragment;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Job 7: the corridor bar on the map (cities from the backend, the city dialog, swap, search,
 * share) and the route rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

    /**
     * City names as the dialog rows show them, used as expected row text and as expected field
     * text after a pick.
     */
    private static final String BUSHEHR = "بوشهر";
    private static final String KHORRAMSHAHR = "خرمشهر";
    private static final String TEHRAN = "تهران";

    private Application app;
    /**
     * Set by openMap, so each test works on its own new activity.
     */
    private MapActivity activity;

    @Before
    public void setUp() {
        // Static fields outlive an activity and would carry over between tests, so they are reset
        // by reflection: no remembered location, and firstTime back to true.
        setStaticField(BaseMapActivity.class, "currentLocation", null);
        setStaticField(MapActivity.class, "firstTime", true);
        app = RuntimeEnvironment.getApplication();
        // Fine location permission is granted so the activity can use the location simulated in
        // openMap.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void searchDrawsTheRouteMarksItsPointsAndShares() throws Exception {
        openMap(35.6892, 51.3890);

        activity.findViewById(R.id.source_city).performClick();
        CityListDialogFragment dialog = cityDialog();
        // The source dialog shows the my-location row; the destination dialog, checked below,
        // hides it.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.cfct_source_my_location).getVisibility());
        // The source dialog lists all eight cities.
        assertEquals(8, rows(dialog).size());
        pickCity(dialog, "بو", BUSHEHR);
        assertEquals(BUSHEHR, cityText(R.id.source_city));

        activity.findViewById(R.id.destination_city).performClick();
        dialog = cityDialog();
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cfct_source_my_location).getVisibility());
        // The destination list leaves out the chosen source, so it has seven rows.
        assertEquals(7, rows(dialog).size());
        assertTrue(!rows(dialog).contains(BUSHEHR));
        pickCity(dialog, "خ", KHORRAMSHAHR);

        activity.findViewById(R.id.iv_swap_icon).performClick();
        assertEquals(KHORRAMSHAHR, cityText(R.id.source_city));
        assertEquals(BUSHEHR, cityText(R.id.destination_city));
        activity.findViewById(R.id.iv_swap_icon).performClick();
        assertEquals(BUSHEHR, cityText(R.id.source_city));

        // Holds the route's point lookup back, so the camera can be read before the points come.
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTask work is added to held instead of run; the route still draws, and the
        // one held task is run by hand later to bring the points.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        activity.findViewById(R.id.iv_path_search_icon).performClick();
        // Five polylines make up the route: the first red, the other four green, as asserted
        // below.
        waitUntil("the route", () -> map().getPolylines().size() == 5);
        List<PolylineOptions> lines = map().getPolylines();
        assertEquals(Color.parseColor("#C62828"), lines.get(0).getColor());
        for (int i = 1; i < 5; i++) {
            assertEquals(Color.parseColor("#2E7D32"), lines.get(i).getColor());
        }
        assertEquals(new LatLng(28.9234, 50.8203), lines.get(0).getPoints().get(0));
        // The camera centres on the middle of the route: latitude (28.9234 + 30.428) / 2 = 29.6757
        // and longitude (48.1891 + 50.833) / 2 = 49.51105.
        assertEquals(new LatLng((28.9234 + 30.428) / 2, (48.1891 + 50.833) / 2), map().getCameraTarget());
        assertEquals(activity.getString(R.string.path_estimation_title, BUSHEHR, KHORRAMSHAHR), text(R.id.tv_slideup_title));
        assertEquals("340 کیلومتر", text(R.id.tv_estimation_distance));
        assertEquals("4 ساعت و 51 دقیقه", text(R.id.tv_estimation_duration));
        // While a route is shown the left drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.LEFT));

        // The default executor is restored before the held task runs, so later async work is not
        // captured.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Exactly one task was held: the lookup of the points along the route.
        assertEquals(1, held.size());
        held.get(0).run();
        // Four markers appear, at the points the lookup returns.
        waitUntil("points along the route", () -> map().getMarkers().size() == 4);
        assertEquals(Set.of(new LatLng(28.979, 50.833), new LatLng(29.579, 50.515),
                new LatLng(30.057, 50.16), new LatLng(30.428, 49.076)), marked());

        activity.findViewById(R.id.fab_path_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/png", share.getType());
        List<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        for (Uri image : images) {
            // Each shared file must begin with the four PNG signature bytes, which head reads.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(new File(image.getPath())));
        }

        // A layer picked after the search shows that layer's points (type 2: 201 and 202).
        activity.findViewById(R.id.fab_layers).performClick();
        ListView layers = activity.findViewById(R.id.lv_navigation_left_list);
        // The layer list is filled once it has eight rows.
        waitUntil("layer rows", () -> layers.getChildCount() == 8);
        layers.getChildAt(1).performClick();
        waitUntil("layer 2 markers", () -> marked().equals(Set.of(new LatLng(26.558, 54.019), new LatLng(27.179, 56.29))));
    }

    @Test
    public void theSameCityTwiceShowsTheErrorDialog() throws Exception {
        openMap(35.6892, 51.3890);
        pickRoute();
        activity.findViewById(R.id.iv_swap_icon).performClick();
        // After the swap the destination list still holds the city that is now the source.
        activity.findViewById(R.id.destination_city).performClick();
        // Picking the swapped-in source as the destination makes source and destination equal.
        pickCity(cityDialog(), "خ", KHORRAMSHAHR);

        activity.findViewById(R.id.iv_path_search_icon).performClick();
        // Idling commits the error dialog's fragment transaction before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment message = activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        assertNotNull(message);
        assertEquals(activity.getString(R.string.error_title),
                ((TextView) message.getView().findViewById(R.id.message_dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.source_destination_is_equalt),
                ((TextView) message.getView().findViewById(R.id.message_dialog_description)).getText().toString());
        // No polyline is drawn when both cities match.
        assertEquals(0, map().getPolylines().size());
    }

    @Test
    public void myLocationAtTheDestinationGivesNoRouteThenTheLanguageSwitchShowsPoints() throws Exception {
        openMap(35.6892, 51.3890);
        activity.findViewById(R.id.source_city).performClick();
        View myLocation = cityDialog().getView().findViewById(R.id.cfct_source_my_location);
        // A dialog made meanwhile with no location leaves this one's location row working.
        activity.findViewById(R.id.destination_city).performClick();
        cityDialog().dismiss();
        // The first dialog's my-location row is clicked after the second dialog is dismissed, and
        // it must still fill the source field.
        myLocation.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.action_my_location), cityText(R.id.source_city));
        activity.findViewById(R.id.destination_city).performClick();
        pickCity(cityDialog(), "ته", TEHRAN);

        activity.findViewById(R.id.iv_path_search_icon).performClick();
        TextView message = activity.findViewById(R.id.loading_message);
        // The test waits on the text, since the reply comes asynchronously; the no-route text in
        // loading_message and a hidden loading indicator end the search.
        waitUntil("the no-route text", () -> activity.getString(R.string.no_route).equals(message.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(0, map().getPolylines().size());

        // The language switch after a search restarts the screen in points mode.
        activity.findViewById(R.id.btn_language).performClick();
        // The language button starts a new MapActivity; building one from that started intent runs
        // the restart, which must show nine type-1 markers again.
        Robolectric.buildActivity(MapActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitUntil("the restarted screen's points", () -> map().getMarkers().size() == 9);
    }

    @Test
    public void aFailedCorridorRequestShowsTryLater() throws Exception {
        openMap(35.6892, 51.3890);
        pickRoute();
        // The server is made to fail only after the cities have loaded, so the map opens normally
        // and just the corridor request fails.
        failingServer();
        activity.findViewById(R.id.iv_path_search_icon).performClick();
        TextView message = activity.findViewById(R.id.loading_message);
        waitUntil("the try-later text", () -> activity.getString(R.string.try_later).equals(message.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(0, map().getPolylines().size());
    }

    @Test
    public void aRouteWithOnlyAWayBackShowsThatWay() throws Exception {
        openMap(35.6892, 51.3890);
        pickRoute();
        // The reply has an empty trips list and one way back whose single segment uses the encoded
        // polyline also checked in decodePolyReadsGooglesExample.
        server(200, "{\"bounds\": {\"northeast\": {\"lat\": 43.252, \"lng\": -120.2}, \"southwest\": {\"lat\": 38.5, \"lng\": -126.453}},"
                + " \"trips\": [], \"wayBacks\": [{\"Distance\": \"12 km\", \"Duration\": \"9 min\","
                + " \"Way\": [{\"points\": \"_p~iF~ps|U_ulLnnqC_mqNvxq`@\", \"trafficState\": 1, \"trafficColor\": \"#2E7D32\"}]}]}");
        activity.findViewById(R.id.iv_path_search_icon).performClick();
        waitUntil("the way back", () -> map().getPolylines().size() == 1);
        // The drawn line starts at the way back's first decoded point, 38.5,-120.2, and the
        // estimates come from its Distance and Duration.
        assertEquals(new LatLng(38.5, -120.2), map().getPolylines().get(0).getPoints().get(0));
        assertEquals("12 km", text(R.id.tv_estimation_distance));
        assertEquals("9 min", text(R.id.tv_estimation_duration));
    }

    @Test
    public void decodePolyReadsGooglesExample() throws Exception {
        // decodePoly is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method decodePoly = MapActivity.class.getDeclaredMethod("decodePoly", String.class);
        decodePoly.setAccessible(true);
        assertEquals(List.of(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
                decodePoly.invoke(null, "_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        // An empty string decodes to an empty list.
        assertEquals(List.of(), decodePoly.invoke(null, ""));
    }

    /** Opens the map with the device at the given place, once its type-1 points and the cities are in. */
    private void openMap(double latitude, double longitude) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The simulated fix goes through the location manager's shadow before the activity is
        // built.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity = Robolectric.buildActivity(MapActivity.class, MapActivity.getIntent(app)).setup().get();
        waitUntil("type-1 markers", () -> map() != null && map().getMarkers().size() == 9);
        // allCities is private; the list read once here is polled until it holds eight cities, so
        // this works only while the activity fills that same list instance.
        Field cities = MapActivity.class.getDeclaredField("allCities");
        cities.setAccessible(true);
        List<?> allCities = (List<?>) cities.get(activity);
        waitUntil("the city list", () -> allCities.size() == 8);
    }

    /** Bushehr to Khorramshahr. */
    private void pickRoute() {
        activity.findViewById(R.id.source_city).performClick();
        pickCity(cityDialog(), "بو", BUSHEHR);
        activity.findViewById(R.id.destination_city).performClick();
        pickCity(cityDialog(), "خ", KHORRAMSHAHR);
    }

    private CityListDialogFragment cityDialog() {
        // Idling commits pending fragment transactions so a just-opened dialog is found.
        shadowOf(Looper.getMainLooper()).idle();
        CityListDialogFragment dialog = null;
        // The last matching fragment wins, so after several clicks the newest dialog is returned,
        // and null if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CityListDialogFragment) {
                dialog = (CityListDialogFragment) fragment;
            }
        }
        return dialog;
    }

    /** Types the prefix, expects the one city it leaves, and clicks its row. */
    private void pickCity(CityListDialogFragment dialog, String prefix, String city) {
        ((EditText) dialog.getView().findViewById(R.id.search_city_input)).setText(prefix);
        ListView list = dialog.getView().findViewById(android.R.id.list);
        // The test waits until the typed prefix has filtered the list down to one row.
        waitUntil("the filtered list", () -> list.getChildCount() == 1);
        // rows reads the text of each visible row, so the single row must be exactly the expected
        // city.
        assertEquals(List.of(city), rows(dialog));
        list.getChildAt(0).performClick();
        // Idling applies the pick to the city field before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows(CityListDialogFragment dialog) {
        ListView list = dialog.getView().findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child of the list is cast to TextView, so rows must be plain text views.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static Set<LatLng> marked() {
        Set<LatLng> marked = new HashSet<>();
        for (Marker marker : map().getMarkers()) {
            marked.add(marker.getPosition());
        }
        return marked;
    }

    private String cityText(int searchViewId) {
        return ((TextView) activity.findViewById(searchViewId).findViewById(R.id.search_input)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] head(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // readNBytes returns fewer than four bytes for a shorter file, which then fails the
            // array comparison.
            return in.readNBytes(4);
        }
    }
}

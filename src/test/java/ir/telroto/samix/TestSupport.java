package ir.telroto.samix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;

import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the app's background threads (AsyncTasks, Volley and the backend
 * stand-in) do their work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, moving its clock on, until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The map that BaseMapActivity keeps in its static field. */
    public static GoogleMap map() {
        return (GoogleMap) staticField(BaseMapActivity.class, "mMap");
    }

    public static Object staticField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStaticField(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the app a request queue whose server answers every request with HTTP 500, so the
     * app's own error listeners run. Returns the URLs the app asked for.
     */
    public static java.util.List<String> failingServer() {
        final java.util.List<String> urls = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(
                new com.android.volley.toolbox.NoCache(),
                new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.BaseHttpStack() {
                    @Override
                    public com.android.volley.toolbox.HttpResponse executeRequest(
                            com.android.volley.Request<?> request, java.util.Map<String, String> headers) {
                        urls.add(request.getUrl());
                        return new com.android.volley.toolbox.HttpResponse(500, java.util.Collections.emptyList());
                    }
                }));
        queue.start();
        try {
            Field field = ir.telroto.samix.android.MyApplication.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            field.set(ir.telroto.samix.android.MyApplication.getInstance(), queue);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return urls;
    }

    /**
     * Starts MapActivity as SplashActivity does, with location allowed (so the map takes marker
     * clicks), on a new map stand-in and with the right drawer left closed.
     */
    public static ir.telroto.samix.masood.keshtirani.activities.MapActivity openMap() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        setStaticField(BaseMapActivity.class, "mMap", null);
        setStaticField(ir.telroto.samix.masood.keshtirani.activities.MapActivity.class, "firstTime", false);
        return org.robolectric.Robolectric.buildActivity(ir.telroto.samix.masood.keshtirani.activities.MapActivity.class,
                ir.telroto.samix.masood.keshtirani.activities.MapActivity.getIntent(app)).setup().get();
    }

    /** Clicks the marker at this position as the map would. */
    public static void clickMarkerAt(double latitude, double longitude) {
        for (com.google.android.gms.maps.model.Marker marker : map().getMarkers()) {
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                map().getOnMarkerClickListener().onMarkerClick(marker);
                return;
            }
        }
        fail("no marker at " + latitude + "," + longitude);
    }

    /**
     * Opens MapActivity as the app does, clicks the right drawer's row and returns the intent it
     * started. Storage permission is granted first, so the map asks for none meanwhile.
     */
    public static android.content.Intent menuRow(int row) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ir.telroto.samix.masood.keshtirani.activities.MapActivity mapActivity = org.robolectric.Robolectric
                .buildActivity(ir.telroto.samix.masood.keshtirani.activities.MapActivity.class,
                        ir.telroto.samix.masood.keshtirani.activities.MapActivity.getIntent(
                                org.robolectric.RuntimeEnvironment.getApplication()))
                .setup().get();
        android.widget.ListView menu = mapActivity.findViewById(ir.telroto.samix.android.R.id.lv_navigation_right_list);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return shadowOf(mapActivity).getNextStartedActivity();
    }
}

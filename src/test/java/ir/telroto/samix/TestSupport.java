package ir.telroto.samix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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
    public static List<String> failingServer() {
        return server(500, "");
    }

    /** Gives the app a request queue whose server answers every request with this status and body. */
    public static List<String> server(final int status, final String body) {
        final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                urls.add(request.getUrl());
                return new HttpResponse(status, Collections.emptyList(), body.getBytes(StandardCharsets.UTF_8));
            }
        }));
        queue.start();
        try {
            Field field = MyApplication.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            field.set(MyApplication.getInstance(), queue);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return urls;
    }

    /**
     * Starts MapActivity as SplashActivity does, with location and storage allowed (so the map
     * takes marker clicks and asks for nothing) and with the right drawer left closed; returns once the map is ready.
     */
    public static MapActivity openMap() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setStaticField(MapActivity.class, "firstTime", false);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.getIntent(app)).setup().get();
        waitUntil("the map", () -> map() != null);
        return activity;
    }

    /** Clicks the marker at this position as the map would. */
    public static void clickMarkerAt(double latitude, double longitude) {
        for (Marker marker : map().getMarkers()) {
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                map().getOnMarkerClickListener().onMarkerClick(marker);
                return;
            }
        }
        fail("no marker at " + latitude + "," + longitude);
    }

    /** Clicks a row of the map's right drawer (the menu) and returns the intent it started. */
    public static Intent clickMenuRow(MapActivity map, int row) {
        ListView menu = map.findViewById(R.id.lv_navigation_right_list);
        shadowOf(map).clearNextStartedActivities();
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return shadowOf(map).getNextStartedActivity();
    }

    /** The intent that a menu row starts, from a newly opened map. */
    public static Intent menuRow(int row) {
        return clickMenuRow(openMap(), row);
    }
}

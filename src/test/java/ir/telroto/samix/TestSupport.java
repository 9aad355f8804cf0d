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

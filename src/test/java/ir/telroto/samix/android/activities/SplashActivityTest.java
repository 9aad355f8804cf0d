/*
 * Launches the splash screen from a launcher intent and follows it until it opens the map,
 * checking each side effect along the way: the registration service start, the stored screen size,
 * the database copied from assets, the location request, the sound and the two rudder animations.
 * It then launches the splash a second time and checks that the copied database and the stored
 * size are kept. setUp clears the cached size and makes every sound load as a minute long, and
 * field reads private members by reflection.
 */
package ir.telroto.samix.android.activities;

import static ir.telroto.samix.TestSupport.setStaticField;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.services.RegistrationIntentService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Resetting the static size to UNKNOWN means the launch has to measure and store it,
        // rather than reuse a cached value.
        setStaticField(MyApplication.class, "deviceHeight", MyApplication.UNKNOWN);
        setStaticField(MyApplication.class, "deviceWidth", MyApplication.UNKNOWN);
        // The device plays any sound that it is handed; a minute long, so it still plays when read.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void launchStoresSizeCopiesDatabaseAsksLocationAnimatesThenOpensMap() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives create, start and resume, so the splash starts its work here. The rest runs
        // on background threads and the main looper, which is why the checks below wait.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("iran141", Context.MODE_PRIVATE);
        ShadowActivity shadow = shadowOf(splash);
        // No key yet: the registration service is started.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(splash.getApplication()).getNextStartedService().getComponent().getClassName());

        // The sound starts once the copy is done, in the same step that asks for the location.
        waitUntil("the location is asked", () -> shadow.getLastRequestedPermission() != null);
        // mediaPlayer is read by reflection. STARTED shows that playback began and has not ended,
        // which the minute-long duration set in setUp keeps true at the moment of reading.
        assertEquals(ShadowMediaPlayer.State.STARTED,
                shadowOf((MediaPlayer) field(splash, "mediaPlayer")).getState());

        // waitUntil keeps running the main looper, so the splash's delayed steps run until it
        // calls finish.
        waitUntil("splash finishes", splash::isFinishing);
        assertEquals(MapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // -1 as the default makes a missing key fail the check instead of matching a zero size.
        assertEquals(size.x, prefs.getInt("deviceWidth", -1));
        assertEquals(size.y, prefs.getInt("deviceHeight", -1));
        assertEquals(size.x, MyApplication.getDeviceWidth(context));

        // The copy is expected in the app's database folder under the asset's own name. The test
        // takes available() as the asset's full size, so equal lengths show the whole asset was
        // written.
        File db = context.getDatabasePath("telroto.s3db");
        assertTrue(db.exists());
        try (InputStream asset = context.getAssets().open("telroto.s3db")) {
            assertEquals(asset.available(), db.length());
        }
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);

        // Both rudder turns ran to their end; the permission was just asked, so each took the
        // long delay.
        for (String name : new String[]{"rudderSpinIn", "rudderSpinOut"}) {
            Animation spin = (Animation) field(splash, name);
            assertTrue(name, spin.hasStarted() && spin.hasEnded());
            assertEquals(4000, spin.getDuration());
        }
        // Both views are expected to be visible once the animations are done.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_pmo_container).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_app_name).getVisibility());

        // The next launch keeps what the database and the preferences hold since the first.
        SQLiteDatabase data = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Adding a table the asset lacks marks this database, so if the second launch copied the
        // asset over it again, the check below would fail.
        data.execSQL("CREATE TABLE kept (id INTEGER)");
        data.close();
        // Waiting for the location request waits until the second start-up is past its copy step,
        // as in the first run.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitUntil("the location is asked again", () -> shadowOf(again).getLastRequestedPermission() != null);
        data = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor kept = data.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"kept"})) {
            assertEquals(1, kept.getCount());
        }
        data.close();
        // The stored width keeps its first value after the second launch.
        assertEquals(size.x, prefs.getInt("deviceWidth", -1));
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared in
     * SplashActivity itself and not in a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

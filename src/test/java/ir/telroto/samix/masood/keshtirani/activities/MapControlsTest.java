/*
 * Exercises the map screen's own buttons. setUp resets the screen's statics, grants fine location,
 * simulates a GPS fix, builds a MapActivity and waits for its nine markers. The tests cover the
 * map-type and my-location buttons and reload, the language switch that restarts the screen, the
 * stored notification choice with the two-step back press, and the about dialog's link. Choices
 * are read back from the "iran141" preferences file. Dialogs are driven through their positive
 * buttons, with the main looper idled after each click.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.clickMarkerAt;
import static ir.telroto.samix.TestSupport.map;
import static ir.telroto.samix.TestSupport.setStaticField;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.map.google.PointDetailDialogTest;
import ir.telroto.samix.android.dialogs.AboutDialog;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: the map's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MapControlsTest {

    private Application app;
    private MapActivity activity;

    @Before
    public void setUp() {
        // Clearing the stored location keeps an earlier test's fix from being used instead of the
        // one simulated below.
        setStaticField(BaseMapActivity.class, "currentLocation", null);
        // Not the first map of the process, so the right drawer stays closed.
        setStaticField(MapActivity.class, "firstTime", false);
        // The earth-button test expects normal mode first, so a satellite mode left on by another
        // test is cleared.
        setStaticField(MapActivity.class, "isSatelliteMode", false);
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the screen can read the
        // simulated fix without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.9234);
        here.setLongitude(50.8203);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity = Robolectric.buildActivity(MapActivity.class, MapActivity.getIntent(app)).setup().get();
        // Nine is the marker count for the first type of point; every later marker count in this
        // class compares with it.
        waitUntil("type-1 markers", () -> map() != null && map().getMarkers().size() == 9);
    }

    @Test
    public void mapTypeMyLocationAndReload() {
        ImageView earth = activity.findViewById(R.id.fab_earth);
        earth.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
        // In satellite mode the button shows the map icon, the mode a click returns to; in normal
        // mode it shows the satellite icon.
        assertEquals(R.drawable.ic_map, shadowOf(earth.getDrawable()).getCreatedFromResId());
        earth.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
        assertEquals(R.drawable.ic_satelite, shadowOf(earth.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.fab_my_location).performClick();
        assertEquals(new LatLng(28.9234, 50.8203), map().getCameraTarget());
        // The camera centres on the simulated fix at zoom 13, compared exactly.
        assertEquals(13f, map().getCameraZoom(), 0f);

        activity.findViewById(R.id.fab_reload).performClick();
        // Reload clears the markers right away and shows the loading overlay before the points
        // arrive again.
        assertEquals(0, map().getMarkers().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(activity.getString(R.string.loading_points),
                ((TextView) activity.findViewById(R.id.loading_message)).getText().toString());
        // The new points arrive later, so they are polled for, and the overlay must be hidden by
        // then.
        waitUntil("the points again", () -> map().getMarkers().size() == 9);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void languageSwitchRestartsTheScreenInIt() {
        TextView language = activity.findViewById(R.id.btn_language);
        // The button shows the language a click switches to, here English.
        assertEquals("en", language.getText().toString());
        language.performClick();
        assertEquals("en", prefs().getString("language", null));
        // Switching finishes this screen and starts a fresh MapActivity in its place.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), restart.getComponent().getClassName());

        // The restart intent builds the new screen, whose resources then use the stored language.
        MapActivity restarted = Robolectric.buildActivity(MapActivity.class, restart).setup().get();
        assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Ports and Shipping", restarted.getString(R.string.app_name));
        // The restarted screen's own map shows the points and takes their clicks.
        GoogleMap[] own = new GoogleMap[1];
        ((MapFragment) restarted.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> own[0] = m);
        // getMapAsync hands over the map through posted work, and the one-element array lets the
        // lambda store it.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the restarted screen's points", () -> own[0].getMarkers().size() == 9);
        // TestSupport.map() must now return the restarted screen's map, so the marker click below
        // reaches that screen.
        assertSame(own[0], map());
        // The marker at these coordinates opens a details dialog, found by its fragment tag, whose
        // title fills in later.
        clickMarkerAt(27.108, 56.067);
        View details = PointDetailDialogTest.dialogView(restarted, "SelectedPointDetail");
        waitUntil("the point's details", () -> "بندر شهید رجایی".equals(
                ((TextView) details.findViewById(R.id.title_dialog)).getText().toString()));
        TextView back = restarted.findViewById(R.id.btn_language);
        // After the switch the same button offers Persian, and a click stores "fa" back.
        assertEquals("fa", back.getText().toString());
        back.performClick();
        assertEquals("fa", prefs().getString("language", null));
    }

    @Test
    public void notificationChoiceIsStoredAndBackTwiceAsksToExit() {
        // Each click asks first; the stored flag changes only after the positive button is
        // pressed.
        activity.findViewById(R.id.fab_notification).performClick();
        AlertDialog ask = latestAlert();
        assertEquals(activity.getString(R.string.enable_notification), message(ask));
        clickPositive(ask);
        // Read with default false, so true proves that a value was stored.
        assertTrue(prefs().getBoolean("notificationActive", false));

        activity.findViewById(R.id.fab_notification).performClick();
        ask = latestAlert();
        assertEquals(activity.getString(R.string.disable_notification), message(ask));
        clickPositive(ask);
        // Read with default true, so false proves a stored false.
        assertFalse(prefs().getBoolean("notificationActive", true));

        // The first press only hides the corridor bar.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_corridor_container).getVisibility());
        // No new dialog appeared: the latest one is still the notification question.
        assertSame(ask, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals(activity.getString(R.string.exit_question), message(exit));
        clickPositive(exit);
        // Confirming the exit question finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutLinkOpensTheBrowser() {
        activity.findViewById(R.id.fab_aboutus).performClick();
        // The dialog fragment is shown through a transaction, so the looper is idled before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        AboutDialog about = null;
        // Scans every support fragment and keeps the last AboutDialog found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AboutDialog) {
                about = (AboutDialog) fragment;
            }
        }
        assertTrue(about.getDialog().isShowing());
        about.getView().findViewById(R.id.about_link).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens a browsable VIEW intent for the site's address.
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("http://www.pmo.ir"), browser.getData());
    }

    /**
     * This is the same preferences file name the app writes, so the tests read what the screen
     * stored.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("iran141", Context.MODE_PRIVATE);
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test at once if the newest dialog was dismissed or never shown.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run before the test reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the platform message view that AlertDialog fills with its message text.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}

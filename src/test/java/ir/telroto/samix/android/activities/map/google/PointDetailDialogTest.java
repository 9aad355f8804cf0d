/*
 * Drives the point details dialog from a marker click on the map. clickPoint101 opens the map,
 * waits for layer 1's nine markers, drops the activities started so far and clicks point 101.
 * dialogView waits until a dialog fragment with the given tag has a view, and nextStarted waits
 * for the next started activity. The tests cover the details text and its weather toggle, the
 * online and gallery picture lists, the shared PNG, a point with no information, and the error
 * dialog when every request fails.
 */
package ir.telroto.samix.android.activities.map.google;

import static ir.telroto.samix.TestSupport.clickMarkerAt;
import static ir.telroto.samix.TestSupport.map;
import static ir.telroto.samix.TestSupport.openMap;
import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.camera.CameraImagesActivity;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.models.response.CameraImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointDetailDialogTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View dialogView(MapActivity activity, String tag) {
        // The fragment can be found by its tag before its view exists, so the wait checks both.
        waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    public static Intent nextStarted(ShadowActivity shadow) {
        // peek leaves the intent in place so the condition can be polled; get then removes it, so
        // each call uses up one started activity.
        waitUntil("a started activity", () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static List<String> photoUrls(Intent intent) {
        List<String> urls = new ArrayList<>();
        for (CameraImage image : intent.<CameraImage>getParcelableArrayListExtra("photos")) {
            urls.add(image.photoURI);
        }
        return urls;
    }

    /**
     * Opens the map on layer 1 and clicks the marker of point 101, past the location settings
     * screen the map asks for on resume.
     */
    public static MapActivity clickPoint101() {
        MapActivity activity = openMap();
        // Nine is the marker count the test expects for layer 1; waiting for all of them makes
        // sure point 101's marker is on the map before the click.
        waitUntil("layer 1 markers", () -> map() != null && map().getMarkers().size() == 9);
        // Each get removes one intent, so the loop empties the queue. Without it, nextStarted
        // could return the location settings screen that the map starts on resume instead of the
        // intent from the dialog.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
        // Positions are compared as exact doubles, so these must equal the values the marker was
        // placed with.
        clickMarkerAt(27.108, 56.067);
        return activity;
    }

    @Test
    public void markerClickShowsDetailsWeatherPicturesAndShare() throws Exception {
        MapActivity activity = clickPoint101();
        ShadowActivity shadow = shadowOf(activity);
        // point_info is filled with the expected names and then the marker's coordinates, which
        // gives the exact text the dialog should show.
        String details = activity.getString(R.string.point_info, "هرمزگان", "بندرعباس",
                "اداره کل بنادر و دریانوردی هرمزگان", "سازمان بنادر و دریانوردی", "دولتی", "بندر تجاری", 27.108, 56.067);
        View root = dialogView(activity, "SelectedPointDetail");
        waitUntil("details", () -> text(root, R.id.message).equals(details));
        assertEquals("بندر شهید رجایی", text(root, R.id.title_dialog));

        // The weather button toggles: the first click swaps the message to the weather text, and
        // the second swaps it back to the details.
        root.findViewById(R.id.fab_weather).performClick();
        String weather = activity.getString(R.string.point_weather, "آسمان صاف، وزش باد ملایم از جنوب", "آفتابی", "38", "29");
        waitUntil("weather", () -> text(root, R.id.message).equals(weather));
        root.findViewById(R.id.fab_weather).performClick();
        waitUntil("details again", () -> text(root, R.id.message).equals(details));

        root.findViewById(R.id.btn_online_pics).performClick();
        Intent online = nextStarted(shadow);
        assertEquals(CameraImagesActivity.class.getName(), online.getComponent().getClassName());
        // The online intent holds only the two online pictures, in this order.
        assertEquals(List.of("http://app.harbor.example/images/online/101/1.png",
                "http://app.harbor.example/images/online/101/2.png"), photoUrls(online));
        root.findViewById(R.id.btn_gallry).performClick();
        // The gallery holds three pictures, the same three that CameraImagesActivityTest pages
        // through.
        assertEquals(3, photoUrls(nextStarted(shadow)).size());

        root.findViewById(R.id.fab_share).performClick();
        // Sharing starts a chooser that wraps the share intent, and the share intent carries a
        // single PNG stream.
        Intent chooser = nextStarted(shadow);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // Matching the first four bytes against the PNG signature shows that an image file was
        // really written at the stream's path.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(streams.get(0).getPath())) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void emptyNameShowsNoInformation() {
        MapActivity activity = openMap();
        waitUntil("layer 1 markers", () -> map() != null && map().getMarkers().size() == 9);
        // Opens the layer list; the third row switches to layer 3, which the test expects to hold
        // three markers.
        activity.findViewById(R.id.fab_layers).performClick();
        ListView layers = (ListView) activity.findViewById(R.id.lv_navigation_left_list);
        // Rows exist as children only once the list has laid them out, so the wait makes sure
        // getChildAt(2) is there.
        waitUntil("layer rows", () -> layers.getChildCount() == 8);
        layers.getChildAt(2).performClick();
        waitUntil("layer 3 markers", () -> map().getMarkers().size() == 3);

        clickMarkerAt(25.645, 57.77);
        View root = dialogView(activity, "SelectedPointDetail");
        // With an empty name the dialog shows the no-information message. INVISIBLE, unlike GONE,
        // keeps the info container's space in the layout.
        waitUntil("no information", () -> text(root, R.id.loading_message).equals(activity.getString(R.string.no_info_available)));
        assertEquals(View.GONE, root.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.info_container).getVisibility());
    }

    @Test
    public void failingServerShowsTheErrorDialog() {
        MapActivity activity = openMap();
        waitUntil("layer 1 markers", () -> map() != null && map().getMarkers().size() == 9);
        // The failing queue is installed only after the markers have loaded, so the map data still
        // arrives and only the details request fails.
        List<String> urls = TestSupport.failingServer();

        clickMarkerAt(27.108, 56.067);
        View message = dialogView(activity, "MessageDialog");
        assertEquals(activity.getString(R.string.error_title), text(message, R.id.message_dialog_title));
        assertEquals(activity.getString(R.string.something_went_wrong_message), text(message, R.id.message_dialog_description));
        // The details request asks for the point by its id, 101; if the check fails, the message
        // lists every URL that was requested.
        assertTrue(urls.toString(), urls.contains("http://app.harbor.example/api/Telroto?id=101"));
    }
}

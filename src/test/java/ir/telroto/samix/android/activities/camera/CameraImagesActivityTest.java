/*
 * Opens the picture gallery the way a user does, from the gallery button in point 101's details,
 * and checks the pager. It expects one page per picture, opening on the first page, with each page
 * finished loading. It then builds a new intent from the same photos with index 2 and checks that
 * the pager opens on the third picture.
 */
package ir.telroto.samix.android.activities.camera;

import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.map.google.PointDetailDialogTest;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.models.response.CameraImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraImagesActivityTest {

    /**
     * A page counts as loaded once its progress view is GONE. Only pages the pager has created as
     * children are counted.
     */
    private static int loadedPages(ViewPager pager) {
        int loaded = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.loading_image_progress).getVisibility() == View.GONE) {
                loaded++;
            }
        }
        return loaded;
    }

    @Test
    public void galleryOpensOnePagePerImageOnTheChosenIndex() {
        // Job 5: the gallery button of point 101's details.
        MapActivity map = PointDetailDialogTest.clickPoint101();
        View details = PointDetailDialogTest.dialogView(map, "SelectedPointDetail");
        // The button is shown only once the details have arrived, so the test waits for it before
        // clicking.
        waitUntil("gallery button", () -> details.findViewById(R.id.btn_gallry).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.btn_gallry).performClick();
        Intent intent = PointDetailDialogTest.nextStarted(shadowOf(map));

        ViewPager pager = (ViewPager) Robolectric.buildActivity(CameraImagesActivity.class, intent).setup().get()
                .findViewById(R.id.pager);
        // Three pictures came for point 101, so the adapter holds three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        waitUntil("three pictures", () -> loadedPages(pager) == 3);

        ArrayList<CameraImage> photos = intent.getParcelableArrayListExtra("photos");
        // The parcelled list comes from the first intent, so the start index is the only
        // difference between the two launches.
        Intent third = CameraImagesActivity.getIntent(RuntimeEnvironment.getApplication(), photos, 2);
        ViewPager thirdPager = (ViewPager) Robolectric.buildActivity(CameraImagesActivity.class, third).setup().get()
                .findViewById(R.id.pager);
        assertEquals(2, thirdPager.getCurrentItem());
    }
}

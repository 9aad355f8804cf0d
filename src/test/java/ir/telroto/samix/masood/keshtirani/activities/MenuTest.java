/*
 * Checks that each row of the map's right drawer opens its screen. Rows 0 to 7 map in order to
 * eight activity classes, and rows 8 to 10 all open HtmlActivity with the body and title resource
 * ids it reads from its static fields. TestSupport.clickMenuRow clicks a row and returns the
 * started intent, whose component class name is compared.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: each row of the map's right drawer starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachRowStartsItsScreen() {
        MapActivity map = TestSupport.openMap();
        Class<?>[] screens = {PortsActivity.class, CompaniesActivity.class, TermsActivity.class,
                LoadingAndUnloadingActivity.class, CorridorsActivity.class, TariffDisplaysActivity.class,
                StatisticsActivity.class, ElectronicServicesActivity.class};
        // The array order is the drawer's row order, and the row index is the failure message so a
        // mismatch names the row.
        for (int row = 0; row < screens.length; row++) {
            assertEquals("row " + row, screens[row].getName(), TestSupport.clickMenuRow(map, row).getComponent().getClassName());
        }
        // Rows 8-10: HtmlActivity, given its text and title through its statics.
        int[][] pages = {{R.string.emergency_calls_content, R.string.emergency_calls_title},
                {R.string.contactus_content, R.string.contactus_title},
                {R.string.telroto_introduction_content, R.string.telroto_introduction_title}};
        for (int i = 0; i < pages.length; i++) {
            // Rows 8, 9 and 10 match pages 0, 1 and 2.
            Intent intent = TestSupport.clickMenuRow(map, 8 + i);
            assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
            // The statics are read right after each click, so they must hold the values that row
            // set.
            assertEquals(pages[i][0], TestSupport.staticField(HtmlActivity.class, "htmlBodyResourceId"));
            assertEquals(pages[i][1], TestSupport.staticField(HtmlActivity.class, "activityTitleResourceId"));
        }
    }
}

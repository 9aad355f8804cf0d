/*
 * Opens the loading-and-unloading screen from menu row 3. Its first two rows hand a PDF to an
 * outside viewer, and its third opens the investment page. On a phone the page is a started
 * UrlActivity with its own toolbar title. On a sw600dp screen it loads into a fragment and nothing
 * is started. The click helper clears earlier started activities, then returns the one the click
 * started, or null when none was.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 13: menu row 3, loading and unloading: two PDFs and the investment page. */
@RunWith(RobolectricTestRunner.class)
public class LoadingAndUnloadingTest {

    /**
     * The loaded URL is compared as a whole string, so the percent-encoded path and the query must
     * match exactly.
     */
    private static final String INVESTMENT_PAGE = "http://www.pmo.ir/fa/investment/requirements-"
            + "%D8%B6%D9%88%D8%A7%D8%A8%D8%B7-%D9%88-%D9%81%D8%B1%D8%A2%DB%8C%D9%86%D8%AF-%D8%B3%D8%B1%D9%85%D8%A7%DB%8C%D9%87-%DA%AF%D8%B0%D8%A7%D8%B1%DB%8C?EnableSimpleMode=true";

    @Test
    public void rowsSendThePdfsAndOpenTheInvestmentPage() {
        LoadingAndUnloadingActivity screen = open();
        // Row 0 maps to the first file name and row 1 to the second.
        String[] pdfs = {"ProductDischargeInstruction.pdf", "ProductDeliveryInstruction.pdf"};
        for (int row = 0; row < 2; row++) {
            Intent pdf = click(screen, row);
            assertEquals(Intent.ACTION_VIEW, pdf.getAction());
            // The viewer intent names the download path with the file name appended; the type lets
            // the platform pick a PDF viewer.
            assertEquals(Uri.parse("http://files.example:7000/Download/" + pdfs[row]), pdf.getData());
            assertEquals("application/pdf", pdf.getType());
        }
        Intent page = click(screen, 2);
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        UrlActivity web = Robolectric.buildActivity(UrlActivity.class, page).setup().get();
        assertEquals(INVESTMENT_PAGE, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        View title = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_title).getActionView();
        assertEquals(web.getString(R.string.investments_ports_title),
                ((TextView) title.findViewById(R.id.title_activity)).getText().toString());

        // On a device with no PDF viewer, a PDF row says so and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Once Robolectric checks activities, a viewer intent that no activity resolves cannot
        // start, so nothing is recorded and the screen must answer with the no_pdf_viewer toast.
        assertNull(click(screen, 0));
        assertEquals(screen.getString(R.string.no_pdf_viewer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheInvestmentPageIsAFragment() {
        LoadingAndUnloadingActivity screen = open();
        // Row 2 starts no activity on a tablet.
        assertNull(click(screen, 2));
        // The fragment transaction runs on the main looper, so the looper is idled before the web
        // view is looked up.
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) screen.findViewById(R.id.fragment_container).findViewById(R.id.webview);
        assertEquals(INVESTMENT_PAGE, shadowOf(page).getLastLoadedUrl());
    }

    private static LoadingAndUnloadingActivity open() {
        return Robolectric.buildActivity(LoadingAndUnloadingActivity.class, TestSupport.menuRow(3)).setup().get();
    }

    private static Intent click(LoadingAndUnloadingActivity screen, int row) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_listview);
        // Clearing first keeps an intent queued by an earlier click from being returned for this
        // one.
        shadowOf(screen).clearNextStartedActivities();
        // The row number is passed as the flat position, together with the view and item id found
        // there, as a real tap would pass them.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // Returns null when the click started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }
}

/*
 * Opens the e-services list from menu row 7 and checks that each chosen entry loads its URL under
 * the right title. On a phone this happens through a started UrlActivity, which the test sets up
 * from that intent. On a sw600dp screen it happens through a fragment beside the list, with no
 * activity started. Entries are picked by flat position, so which groups are expanded decides what
 * each position means.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.robolectric.annotation.Config;

/** Job 17: each e-service opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicServicesActivityTest {

    /**
     * Checks both parts of a page: the web view's last loaded URL, and the title text inside the
     * toolbar's menu_title action view.
     */
    private static void assertPage(UrlActivity page, String url, int titleId) {
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        TextView title = toolbar.getMenu().findItem(R.id.menu_title).getActionView().findViewById(R.id.title_activity);
        assertEquals(page.getString(titleId), title.getText().toString());
    }

    @Test
    public void entriesOpenTheirPages() {
        ElectronicServicesActivity services = Robolectric.buildActivity(ElectronicServicesActivity.class,
                TestSupport.menuRow(7)).setup().get();
        ExpandableListView list = services.findViewById(R.id.expandable_listview);

        // A group without children opens its page itself.
        list.performItemClick(null, 2, 0);
        // With every group collapsed, flat position 2 is group 2's header; the page opens from the
        // header because that group has no children.
        assertPage(Robolectric.buildActivity(UrlActivity.class, shadowOf(services).getNextStartedActivity()).setup().get(),
                "http://DaryaSafar.pmo.ir", R.string.online_ticket_title);

        // Flat positions once group 1 is open: group 0, group 1, its children.
        list.expandGroup(1);
        // Position 2 now falls on group 1's first child, not on group 2.
        list.performItemClick(null, 2, 0);
        assertPage(Robolectric.buildActivity(UrlActivity.class, shadowOf(services).getNextStartedActivity()).setup().get(),
                "http://gct.pmo.ir/containertracking/", R.string.rajaei_container_tracking_port_title);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsThePageBesideTheList() {
        ElectronicServicesActivity services = Robolectric.buildActivity(ElectronicServicesActivity.class).setup().get();
        ExpandableListView list = services.findViewById(R.id.expandable_listview);
        list.expandGroup(4);
        // Groups 0 to 4 sit at positions 0 to 4, and with group 4 expanded its first child is at 5
        // and its second at 6.
        list.performItemClick(null, 6, 0);
        // Idling runs the posted fragment work before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The page stays in this screen, so no activity is started.
        assertNull(shadowOf(services).getNextStartedActivity());
        View fragment = services.findViewById(R.id.fragment_container);
        assertEquals(services.getString(R.string.complain_tracking_title),
                ((TextView) fragment.findViewById(R.id.fragment_title)).getText().toString());
        assertEquals("http://www.pmo.ir/fa/problem?EnableSimpleMode=true",
                shadowOf((WebView) fragment.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

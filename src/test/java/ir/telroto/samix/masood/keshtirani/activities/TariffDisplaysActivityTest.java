/*
 * Robolectric tests that open the tariff menu screen, click one of its groups and follow the
 * started intent to the screen that group leads to. Three screens are reached: a pager of page
 * images, a list whose rows open a web page, and a table with search. openGroup builds the menu
 * screen from menu row 5, clicks the given group, asserts which activity class the next started
 * intent names, and builds that activity from the same intent, so each test drives the real intent
 * instead of building its target screen by hand.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.SearchView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the three kinds of tariff display. */
@RunWith(RobolectricTestRunner.class)
public class TariffDisplaysActivityTest {

    /** Menu row 5, then a click on the tariff group. */
    private static <T extends Activity> T openGroup(int group, Class<T> expected) {
        // setup() runs the activity through create, start and resume, so the list is laid out and
        // takes a click on the next lines.
        TariffDisplaysActivity displays = Robolectric.buildActivity(TariffDisplaysActivity.class, TestSupport.menuRow(5)).setup().get();
        ExpandableListView list = displays.findViewById(R.id.expandable_listview);
        // performItemClick takes a flat list position; with nothing expanded, flat position n is
        // group n, so group 0 is the first group.
        list.performItemClick(null, group, 0);
        // If the click started nothing this gives null, and the next line then fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(displays).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void pagesAsImages() {
        // selectedDrawables is static and outlives any one activity, so it is emptied first;
        // otherwise drawables left from an earlier test in the same process would be compared
        // below.
        BaseMapActivity.selectedDrawables.clear();
        TariffActivity3 pages = openGroup(0, TariffActivity3.class);
        ViewPager pager = pages.findViewById(R.id.pager);
        assertEquals(56, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        waitUntil("the first page's image", () -> firstPageShown(pages));

        // Paging away and back loads the first page again; each image is listed once.
        pager.setCurrentItem(3, false);
        // The pager jumps without animation. Unless the pager keeps more than ViewPager's default
        // of one offscreen page on each side, page 0 is out of range at page 3, so coming back
        // makes it load again.
        pager.setCurrentItem(0, false);
        waitUntil("the first page's image again", () -> firstPageShown(pages));
        // The list is read after the reload, so a first page added a second time would show up
        // here as a matching pair.
        List<Drawable> listed = BaseMapActivity.selectedDrawables;
        for (int i = 0; i < listed.size(); i++) {
            for (int j = i + 1; j < listed.size(); j++) {
                // Each pair i < j is compared once, by bitmap content through sameAs rather than
                // by reference; a list of 3 makes 3 comparisons, a list of n makes n(n-1)/2. The
                // cast fails if a listed drawable is not a BitmapDrawable.
                assertFalse(((BitmapDrawable) listed.get(i)).getBitmap().sameAs(((BitmapDrawable) listed.get(j)).getBitmap()));
            }
        }
    }

    /**
     * Gives true only when a held fragment's imageURL argument ends in /Page_01.jpg and that
     * fragment's progress view is GONE; with no such fragment the condition stays false.
     */
    private static boolean firstPageShown(TariffActivity3 pages) {
        for (Fragment page : pages.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getString("imageURL").endsWith("/Page_01.jpg")) {
                return page.getView().findViewById(R.id.loading_image_progress).getVisibility() == View.GONE;
            }
        }
        return false;
    }

    @Test
    public void webTables() {
        TariffActivity2 tables = openGroup(1, TariffActivity2.class);
        ExpandableListView list = tables.findViewById(R.id.expandable_listview);
        list.expandGroup(0);
        // After group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, so this clicks that child.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(tables).getNextStartedActivity();
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        assertEquals("http://www.port-tables.example/fa/tablegenerator/169?EnableSimpleMode=true",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void tableRowsWithSearch() {
        TariffActivity4 tables = openGroup(2, TariffActivity4.class);
        ExpandableListView list = tables.findViewById(R.id.expandable_listview);
        list.expandGroup(0);
        // Same flat-position reckoning as in webTables: position 1 is the first child of the
        // expanded group 0.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(tables).getNextStartedActivity();
        // The table comes back from its intent alone, as after the process was killed.
        TestSupport.setStaticField(TariffTableActivity.class, "tableId", 0);
        // With both statics zeroed, no value left by the screen that sent the intent can be
        // reused, so the table screen has only the intent's extras to go on.
        TestSupport.setStaticField(TariffTableActivity.class, "activityTitleResourceId", 0);
        TariffTableActivity table = Robolectric.buildActivity(TariffTableActivity.class, intent).setup().get();
        ExpandableListView rows = table.findViewById(R.id.expandable_listview);
        // Three groups is the full table before any search; the first group's title is then
        // checked.
        waitUntil("the table rows", () -> rows.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("راهنمایی ورود کشتی", rows.getExpandableListAdapter().getGroup(0));

        Toolbar toolbar = table.findViewById(R.id.toolbar);
        // This is checked after the static title id was zeroed, so a title taken only from that
        // field would not pass.
        assertEquals(table.getString(R.string.tariff_subtitle1), ((TextView) toolbar.getMenu().findItem(R.id.menu_title)
                .getActionView().findViewById(R.id.title_activity)).getText().toString());
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_item_search).getActionView();
        // Passing false only sets the text without submitting, so the filter has to react to text
        // changes alone; the groups drop from 3 to 1.
        search.setQuery("105", false);
        assertEquals(1, rows.getExpandableListAdapter().getGroupCount());
        assertEquals("جابه\u200cجایی در حوضچه", rows.getExpandableListAdapter().getGroup(0));
        // The row's values stand beside their column titles.
        ViewGroup values = (ViewGroup) rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
        // With a null convertView the adapter builds a fresh row; its child at index 2, the third
        // column, is the rate, whose title and raw value are read.
        View rate = values.getChildAt(2);
        assertEquals("نرخ (ریال)", ((TextView) rate.findViewById(R.id.tv_tariff_column_title)).getText().toString());
        assertEquals("105", ((TextView) rate.findViewById(R.id.tv_tariff_raw_value)).getText().toString());
    }
}

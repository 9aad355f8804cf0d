/*
 * Opens the companies screen from menu row 1 and checks its grouped list. The first open downloads
 * ten companies, stores them and shows one group per registration city; a second open lists the
 * stored ones at once. The search box filters across fields, ignores case and hides cities with no
 * match. The open helper waits for the first groups. The groups helper turns the adapter into
 * "city count" strings, so a whole screen compares in one assertion.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.data.Company;
import ir.telroto.samix.masood.keshtirani.data.CompanyGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: menu row 1, the shipping companies grouped by city, and their search box. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

    @Test
    public void companiesDownloadedOnceStoredAndGroupedByCity() {
        Intent intent = TestSupport.menuRow(1);
        CompaniesActivity first = open(intent);
        // The stored list holds exactly the ten downloaded companies.
        assertEquals(10, Company.getAllCompanies().size());
        // The backend's ten companies, by registration city in order of first appearance.
        List<String> expected = List.of("بندر انزلی 2", "بندرعباس 3", "بوشهر 1", "خرمشهر 1", "تهران 2", "چابهار 1");
        assertEquals(expected, groups(first));
        ExpandableListAdapter companies = list(first).getExpandableListAdapter();
        // Child 1 of group 1 is the second company in the second city group.
        assertEquals("کشتیرانی هرمز", ((Company) companies.getChild(1, 1)).getCompanyName());

        // The second open lists the stored companies at once, with no download.
        CompaniesActivity second = Robolectric.buildActivity(CompaniesActivity.class, intent).setup().get();
        // No wait comes before this check: the stored companies must be on screen as soon as setup
        // returns.
        assertEquals(View.GONE, second.findViewById(R.id.loading_container).getVisibility());
        assertEquals(expected, groups(second));
        // Still ten, so the second open added no duplicates to the store.
        assertEquals(10, Company.getAllCompanies().size());
    }

    @Test
    public void searchMatchesAnyFieldIgnoringCaseAndDropsEmptyCities() {
        CompaniesActivity screen = open(TestSupport.menuRow(1));
        // The search field is the action view of the toolbar's search item.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_item_search).getActionView();
        // Five e-mail addresses start with "info@"; خرمشهر has none.
        search.setQuery("INFO@", false);
        // Each remaining group counts only its matches, and the uppercase query still matches, so
        // case is ignored.
        assertEquals(List.of("بندر انزلی 1", "بندرعباس 1", "بوشهر 1", "تهران 1", "چابهار 1"), groups(screen));
        // Group 4, the fifth city left after filtering, is shown expanded.
        assertEquals(true, list(screen).isGroupExpanded(4));
        // A manager's name.
        search.setQuery("فاطمه", false);
        assertEquals(List.of("بندرعباس 1"), groups(screen));
        search.setQuery("", false);
        // An empty query brings back all six cities.
        assertEquals(6, groups(screen).size());
    }

    private static CompaniesActivity open(Intent intent) {
        CompaniesActivity screen = Robolectric.buildActivity(CompaniesActivity.class, intent).setup().get();
        // The companies appear only after setup returns, so open polls until the adapter has at
        // least one group.
        TestSupport.waitUntil("the companies", () -> list(screen).getExpandableListAdapter().getGroupCount() > 0);
        // Once groups show, the loading overlay must already be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.loading_container).getVisibility());
        return screen;
    }

    private static ExpandableListView list(CompaniesActivity screen) {
        return (ExpandableListView) screen.findViewById(R.id.expandable_listview);
    }

    /** Each group shown, as its city and its number of companies. */
    private static List<String> groups(CompaniesActivity screen) {
        ExpandableListAdapter adapter = list(screen).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each entry joins the group title and its child count with one space, for example
            // "بوشهر 1" for a city with one company.
            groups.add(((CompanyGroup) adapter.getGroup(i)).getGroupTitle() + " " + adapter.getChildrenCount(i));
        }
        return groups;
    }
}

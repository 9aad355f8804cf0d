/*
 * Robolectric tests of the glossary screen opened from menu row 2. The first open fills the stored
 * terms and the list, a second open shows the stored terms with the loading view already gone, and
 * the toolbar's search filters on the English term only, ignoring case. open builds the screen,
 * waits until the list has any group, and asserts the loading view has gone; list and shown read
 * the ExpandableListView and collect its group titles in order.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.data.Term;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: menu row 2, the glossary, and its search on the English term. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void termsDownloadedOnceStoredAndListed() {
        Intent intent = TestSupport.menuRow(2);
        TermsActivity first = open(intent);
        assertEquals(12, Term.getAllTerms().size());
        ExpandableListAdapter terms = list(first).getExpandableListAdapter();
        assertEquals(12, terms.getGroupCount());
        assertEquals("Anchorage", terms.getGroup(0));
        // Group 0's first child holds that term's description.
        assertEquals("لنگرگاه؛ محلی در دریا یا نزدیک بندر که کشتی‌ها در آن لنگر می‌اندازند.", terms.getChild(0, 0));

        // The second open lists the stored terms at once, with no download.
        TermsActivity second = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        // No wait here: the stored terms must be on screen straight after setup().
        assertEquals(View.GONE, second.findViewById(R.id.loading_container).getVisibility());
        assertEquals(12, list(second).getExpandableListAdapter().getGroupCount());
        // Checked again after the second open, so a second download that saved the terms once more
        // would raise the count past 12.
        assertEquals(12, Term.getAllTerms().size());
    }

    @Test
    public void searchMatchesTheEnglishTermOnlyIgnoringCase() {
        TermsActivity screen = open(TestSupport.menuRow(2));
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_item_search).getActionView();
        search.setQuery("AGE", false);
        // The upper-case query "AGE" matches the mixed-case terms, and only the five whose English
        // word contains it remain, in list order.
        assertEquals(List.of("Anchorage", "Demurrage", "Pilotage", "Tonnage", "Wharfage"), shown(screen));
        // Every match stays open with its description.
        for (int i = 0; i < 5; i++) {
            assertTrue(list(screen).isGroupExpanded(i));
        }
        // "کشتی" (ship) is in descriptions, in no English term.
        search.setQuery("کشتی", false);
        // An empty list, so any group left fails.
        assertEquals(List.of(), shown(screen));
        search.setQuery("", false);
        // Clearing the query brings all 12 terms back.
        assertEquals(12, shown(screen).size());
    }

    private static TermsActivity open(Intent intent) {
        TermsActivity screen = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        // Any group at all counts as loaded here; the tests assert the exact counts themselves.
        TestSupport.waitUntil("the terms", () -> list(screen).getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_container).getVisibility());
        return screen;
    }

    private static ExpandableListView list(TermsActivity screen) {
        return (ExpandableListView) screen.findViewById(R.id.expandable_listview);
    }

    private static List<String> shown(TermsActivity screen) {
        ExpandableListAdapter adapter = list(screen).getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // The cast expects each group item to be the term's String.
            shown.add((String) adapter.getGroup(i));
        }
        return shown;
    }
}

/*
 * A Robolectric test of ServiceMenuAdapter built from three menu strings. It checks how each
 * string splits into a group title and children, and how a child holding semicolons becomes a
 * nested list whose clicks are passed to the listener given to the adapter.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ir.telroto.samix.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu strings: "title,child,child", a child holding ';' being a nested menu. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMenuAdapterTest {

    @Test
    public void menuStrings() {
        // A bare Activity is enough as the context the adapter inflates rows with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array rather than two locals, because the lambda can only capture effectively final
        // variables; slot 0 holds the group, slot 1 the child.
        final int[] clicked = new int[2];
        ServiceMenuAdapter adapter = new ServiceMenuAdapter(activity, new ArrayList<>(Arrays.asList("A,B,C", "D", "E,F;G;H")), true,
                (parent, v, groupPosition, childPosition, id) -> {
                    clicked[0] = groupPosition;
                    clicked[1] = childPosition;
                    return false;
                });
        assertEquals(3, adapter.getGroupCount());
        assertEquals("A", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("C", adapter.getChild(0, 1));
        // "A,B,C" gives group A with children B and C, so child 2 is past the end; the test
        // expects null there, not an exception.
        assertNull(adapter.getChild(0, 2));
        // "D" has no comma, so it is a group with no children.
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals("B", ((TextView) adapter.getChildView(0, 0, false, null, null).findViewById(R.id.listTitle)).getText().toString());

        // "F;G;H" is a nested menu F with children G and H; its clicks reach the outer listener
        // with the outer group's position.
        ViewGroup row = (ViewGroup) adapter.getChildView(2, 0, true, null, null);
        // The nested list is taken to be the row's last child view.
        ExpandableListView nested = (ExpandableListView) row.getChildAt(row.getChildCount() - 1);
        assertEquals("F", nested.getExpandableListAdapter().getGroup(0));
        assertEquals(2, nested.getExpandableListAdapter().getChildrenCount(0));
        nested.expandGroup(0);
        // With F expanded, flat position 0 is F, 1 is G and 2 is H, so H arrives as child 1,
        // reported under outer group 2.
        nested.performItemClick(null, 2, 0);
        assertEquals(2, clicked[0]);
        assertEquals(1, clicked[1]);
    }
}

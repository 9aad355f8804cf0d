/*
 * Stores points through AndroidPointDao on the Robolectric application and checks that rows are
 * keyed by server id and type together. It checks that points marked deleted drop out of
 * listByTypes. It also checks that re-inserting a point replaces its row instead of adding one.
 */
package ir.telroto.samix.dao.android;

import static org.junit.Assert.assertEquals;

import ir.telroto.samix.models.PointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidPointDaoTest {

    /**
     * Renders the list as "id:type:name" entries, separated by single spaces and in list order;
     * trim drops the trailing space.
     */
    private static String ids(ArrayList<PointModel> points) {
        StringBuilder out = new StringBuilder();
        for (PointModel p : points) {
            out.append(p.id).append(':').append(p.type).append(':').append(p.name).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void idsCarryTheTypeAndDeletedRowsAreLeftOut() {
        AndroidPointDao dao = new AndroidPointDao(RuntimeEnvironment.getApplication());
        // The same server id under two types gives two rows, told apart by the type offset.
        dao.insertOrUpdate(new PointModel(5, 1, 27.1, 56.0, false, "a"));
        // The expected ids show the row key: server id 5 becomes 1010000005 with type 1 and
        // 1020000005 with type 2, so the type sits in the digits above the server id.
        dao.insertOrUpdate(new PointModel(5, 2, 26.5, 54.0, false, "b"));
        // A fifth argument of true marks the point deleted, so it is absent from the first
        // listings.
        dao.insertOrUpdate(new PointModel(7, 2, 37.2, 50.2, true, "gone"));
        dao.insertOrUpdate(new PointModel(6, 3, 25.6, 57.7, false, "c"));

        // The type-3 point is never asked for, so it appears in no listing, yet it still counts as
        // a row below.
        assertEquals("1010000005:1:a", ids(dao.listByTypes(new ArrayList<>(Arrays.asList(1)))));
        assertEquals("1010000005:1:a 1020000005:2:b",
                ids(dao.listByTypes(new ArrayList<>(Arrays.asList(1, 2)))));

        // A later sync of the same point replaces its row: deleting it hides it, a new name shows.
        dao.insertOrUpdate(new PointModel(5, 1, 27.1, 56.0, true, "a"));
        dao.insertOrUpdate(new PointModel(7, 2, 37.2, 50.2, false, "back"));
        assertEquals("1020000005:2:b 1020000007:2:back",
                ids(dao.listByTypes(new ArrayList<>(Arrays.asList(1, 2)))));
        // Four rows remain, for 5/1, 5/2, 7/2 and 6/3; the two later inserts overwrote existing
        // rows, so the table did not grow to six.
        assertEquals(4, android.database.DatabaseUtils.queryNumEntries(dao.getPointDataBase(), "points"));
        dao.close();
    }
}

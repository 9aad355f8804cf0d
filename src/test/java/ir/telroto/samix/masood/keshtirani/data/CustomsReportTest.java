/*
 * Robolectric tests of CustomsReport.fromJson on two hand-written answers. They check the four
 * period dates and the per-port entries, where each port gives one entry for its base period and
 * one for its second period only when that period has figures. An entry's titles pair group and
 * measure names, and its values follow in the same order.
 */
package ir.telroto.samix.masood.keshtirani.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsing of the customs report answer, with and without the second period. */
@RunWith(RobolectricTestRunner.class)
public class CustomsReportTest {

    @Test
    public void withSecondPeriod() throws Exception {
        // The JSON is written with single quotes, which org.json's lenient parser accepts.
        CustomsReport report = CustomsReport.fromJson(new JSONObject("{'report': {'basestartdate': '1394/1/1',"
                + " 'baseenddate': '1394/6/31', 'secondstartdate': '1395/1/1', 'secondenddate': '1395/6/31'},"
                + " 'ports': [{'title': 'A', 'BaseDate': {'Gomroki': {'g1': {'m1': 1, 'm2': 2}, 'g2': {'m1': 3}}},"
                + " 'SecondDate': {'Gomroki': {'g1': {'m1': 4}}}},"
                + " {'title': 'B', 'BaseDate': {'Gomroki': {'g1': {'m1': 5}}}}]}"));
        assertEquals(Arrays.asList("1394/1/1", "1394/6/31", "1395/1/1", "1395/6/31"), Arrays.asList(report.getBaseStartingTime(),
                report.getBaseEndingTime(), report.getSecondStartingTime(), report.getSecondEndingTime()));
        // One entry per period of each port, in order; port B has no second period.
        List<PortCustomsReport> ports = report.getPortCustomsReports();
        // Port A gives two entries and port B one, since B has no SecondDate key: 2 + 1 = 3.
        assertEquals(3, ports.size());
        assertEquals("A (دوره پایه)", ports.get(0).getTitle());
        // Each title joins a group key and a measure key with " - ", and the values line up with
        // the titles one for one.
        assertEquals(Arrays.asList("g1 - m1", "g1 - m2", "g2 - m1"), ports.get(0).getTitles());
        assertEquals(Arrays.asList("1", "2", "3"), ports.get(0).getValues());
        assertEquals("A (دوره ثانویه)", ports.get(1).getTitle());
        assertEquals(Arrays.asList("4"), ports.get(1).getValues());
        assertEquals("B (دوره پایه)", ports.get(2).getTitle());
    }

    @Test
    public void withoutSecondPeriod() throws Exception {
        CustomsReport report = CustomsReport.fromJson(new JSONObject("{'report': {'basestartdate': '1394/1/1',"
                + " 'baseenddate': '1394/6/31'}, 'ports': [{'title': 'A', 'BaseDate': {'Gomroki': {'g1': {'m1': 1}}},"
                + " 'SecondDate': {}}]}"));
        // With no second dates in "report", both getters give an empty string, not null.
        assertEquals("", report.getSecondStartingTime());
        assertEquals("", report.getSecondEndingTime());
        // A second period without its figures loses only that period.
        assertEquals(1, report.getPortCustomsReports().size());
        // toString puts the entry title on the first line, then one "title : value" line per
        // figure, each ending in a newline.
        assertEquals("A (دوره پایه)\ng1 - m1 : 1\n", report.getPortCustomsReports().get(0).toString());
    }
}

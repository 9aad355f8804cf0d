/*
 * Tests the customs report form reached from the statistics screen. The form takes dates from date
 * dialogs, ports from a multi-choice spinner and a report type. It then generates a result list
 * with search and a bar chart, a failure toast when the base start date is empty, and, on sw600dp,
 * the chart inside the form. openForm opens statistics from menu row 6, expands group 1, clicks
 * its second child and builds the form from the started intent. On phones the results are separate
 * activities, built from the intent that started peeks at.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import static ir.telroto.samix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import ir.telroto.samix.TestSupport;
import ir.telroto.samix.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the customs report form, its result list, its chart and its failure. */
@RunWith(RobolectricTestRunner.class)
public class ReportCustomsInputActivityTest {

    private ReportCustomsInputActivity form;

    @Before
    public void openForm() {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, TestSupport.menuRow(6)).setup().get();
        ExpandableListView list = statistics.findViewById(R.id.expandable_listview);
        list.expandGroup(1);
        // Flat positions: group 0, group 1, then group 1's children.
        list.performItemClick(null, 3, 0);
        // The form is built from the intent the item click started.
        form = Robolectric.buildActivity(ReportCustomsInputActivity.class,
                shadowOf(statistics).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects NumberPickers in view-tree order; pickDate takes the first
     * three as year, month and day.
     */
    private static void collectPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** Opens the date picker of the field, picks the date and confirms. */
    private String pickDate(int fieldId, int year, int month, int day) {
        EditText field = form.findViewById(fieldId);
        field.performClick();
        idle();
        // The date dialog is taken as the latest dialog shown and cast to the framework
        // AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        // The values go in as given, so year 1394, month 2, day 1 must produce "1394/2/1" with no
        // zero padding.
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        pickers.get(2).setValue(day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return field.getText().toString();
    }

    /** Picks ports 1 and 3 (the first and third names) in the multi-choice spinner. */
    private void pickPorts() {
        form.findViewById(R.id.sp_ports).performClick();
        // The port chooser is the support AlertDialog, unlike the date dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List positions 0 and 2 are the first and third ports.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent started() {
        // Peeking leaves the intent queued, so waitUntil can poll it and getNextStartedActivity
        // can take it afterwards.
        return shadowOf(form).peekNextStartedActivity();
    }

    @Test
    public void reportListAndChart() {
        assertEquals("1394/2/1", pickDate(R.id.et_first_period_stdate_field, 1394, 2, 1));
        assertEquals("1394/7/30", pickDate(R.id.et_first_period_endate_field, 1394, 7, 30));
        assertEquals("1395/2/1", pickDate(R.id.et_second_period_stdate_field, 1395, 2, 1));
        assertEquals("1395/7/30", pickDate(R.id.et_second_period_endate_field, 1395, 7, 30));
        pickPorts();
        Spinner ports = form.findViewById(R.id.sp_ports);
        // The spinner shows the chosen port names joined by a comma and a space.
        assertEquals("بندر شهید رجایی, بندر شهید بهشتی چابهار", ports.getSelectedItem());
        // Type 1: the weights only.
        ((Spinner) form.findViewById(R.id.sp_types)).setSelection(1);

        form.findViewById(R.id.btn_generate_report).performClick();
        waitUntil("the report", () -> started() != null);
        ReportCustomsResultActivity result = Robolectric.buildActivity(ReportCustomsResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(form.getString(R.string.customs_report_title, "1394/2/1", "1394/7/30", "1395/2/1", "1395/7/30"),
                ((TextView) result.findViewById(R.id.tv_customs_report_title)).getText().toString());
        ExpandableListView list = result.findViewById(R.id.expandable_listview);
        // Four result groups for the two picked ports, each titled with the port name and a period
        // suffix.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("بندر شهید رجایی (دوره پایه)", list.getExpandableListAdapter().getGroup(0));
        ViewGroup rows = (ViewGroup) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // With type 1 the first group's detail view holds three rows.
        assertEquals(3, rows.getChildCount());
        assertEquals("واردات - وزن (تن)",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_tariff_column_title)).getText().toString());

        Toolbar toolbar = result.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_item_search).getActionView()).setQuery("چابهار", false);
        // The search query filters the groups down to two.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("بندر شهید بهشتی چابهار (دوره ثانویه)", list.getExpandableListAdapter().getGroup(1));

        form.findViewById(R.id.btn_generate_graphic).performClick();
        waitUntil("the chart", () -> started() != null);
        ReportCustomsGraphicActivity graphic = Robolectric.buildActivity(ReportCustomsGraphicActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        List<IBarDataSet> sets = ((BarChart) graphic.findViewById(R.id.chart)).getData().getDataSets();
        // The chart holds four data sets, the third with three values.
        assertEquals(4, sets.size());
        assertEquals("بندر شهید بهشتی چابهار (دوره پایه)", sets.get(2).getLabel());
        assertEquals(3, sets.get(2).getValues().size());
    }

    @Test
    public void failedReportShowsTheToast() {
        // A report without its base starting date: the server rejects the request.
        ((EditText) form.findViewById(R.id.et_first_period_stdate_field)).setText("");
        pickPorts();
        form.findViewById(R.id.btn_generate_report).performClick();
        waitUntil("the failure toast", () -> ShadowToast.getLatestToast() != null);
        // The form shows the toast text FAILED, and no result activity is started.
        assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheChartBesideTheForm() {
        pickPorts();
        form.findViewById(R.id.btn_generate_graphic).performClick();
        // On the sw600dp layout the chart appears inside the form rather than in a started
        // activity.
        waitUntil("the chart", () -> form.findViewById(R.id.chart) != null);
        // No activity is started on a tablet.
        assertNull(started());
        BarChart chart = form.findViewById(R.id.chart);
        assertEquals(4, chart.getData().getDataSets().size());
    }
}

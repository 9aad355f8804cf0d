/*
 * Draws a CustomsReport as a bar chart. newInstance stores the report as a Parcelable argument.
 * displayReportCustomsGraphicFragment swaps such an instance into the host's
 * R.id.fragment_container, and ReportCustomsGraphicActivity hosts it full-screen. onCreateView
 * fills the title from the report's two time ranges, builds one BarDataSet per PortCustomsReport
 * from its values parsed as floats, and hands them to the chart with MyAxisValueFormatter on the
 * left axis.
 */
package ir.telroto.samix.masood.keshtirani.activities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ixrinex.android.widgets.CustomFontTextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.biz.MyAxisValueFormatter;
import ir.telroto.samix.masood.keshtirani.data.CustomsReport;
import ir.telroto.samix.masood.keshtirani.data.PortCustomsReport;

import java.util.ArrayList;
import java.util.List;

/**
 * A customs report as a bar chart: one data set per port report, in its own colour and named by
 * its title, one bar per value.
 */
public class ReportCustomsGraphicFragment extends Fragment {

    private static final String ARG_CUSTOMS_REPORT = "customsReport";
    /**
     * Data set colours, reused in turn when there are more port reports.
     */
    private static final int[] COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.DKGRAY};

    public static ReportCustomsGraphicFragment newInstance(CustomsReport customsReport) {
        ReportCustomsGraphicFragment fragment = new ReportCustomsGraphicFragment();
        Bundle data = new Bundle();
        // An argument rather than a field, so the report survives the fragment being recreated.
        data.putParcelable(ARG_CUSTOMS_REPORT, customsReport);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The tablet branch: replaces whatever the activity's R.id.fragment_container shows.
     */
    public static void displayReportCustomsGraphicFragment(AppCompatActivity activity, CustomsReport customsReport) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newInstance(customsReport))
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.checkLanguage(getActivity());
        View root = inflater.inflate(R.layout.fragment_report_customs_graphic, container, false);
        // Present only when the fragment was made through newInstance, which both display paths
        // use.
        CustomsReport customsReport = getArguments().getParcelable(ARG_CUSTOMS_REPORT);

        ((CustomFontTextView) root.findViewById(R.id.tv_customs_report_title)).setText(getString(R.string.customs_report_title,
                customsReport.getBaseStartingTime(), customsReport.getBaseEndingTime(),
                customsReport.getSecondStartingTime(), customsReport.getSecondEndingTime()));

        List<IBarDataSet> dataSets = new ArrayList<>();
        // With no port reports, no data sets are added and the chart gets an empty BarData.
        ArrayList<PortCustomsReport> portCustomsReports = customsReport.getPortCustomsReports();
        // Bars are numbered on across the reports, so no two data sets share a position.
        int x = 0;
        // Example: two port reports with three values each give the first set x = 0, 1, 2 and the
        // second x = 3, 4, 5.
        for (int i = 0; i < portCustomsReports.size(); i++) {
            PortCustomsReport portCustomsReport = portCustomsReports.get(i);
            List<BarEntry> entries = new ArrayList<>();
            for (String value : portCustomsReport.getValues())
                entries.add(new BarEntry(x++, Float.parseFloat(value)));
            BarDataSet dataSet = new BarDataSet(entries, portCustomsReport.getTitle());
            // Example: with seven port reports, the seventh (i = 6) takes COLORS[6 % 6], which is
            // BLUE again.
            dataSet.setColor(COLORS[i % COLORS.length]);
            dataSets.add(dataSet);
        }

        BarChart chart = (BarChart) root.findViewById(R.id.chart);
        chart.getAxisLeft().setValueFormatter(new MyAxisValueFormatter());
        chart.setData(new BarData(dataSets));
        // Redraws the chart now that setData has replaced its contents.
        chart.invalidate();
        return root;
    }
}

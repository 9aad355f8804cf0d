/*
 * Collects two date ranges, a set of ports and a report type, sends them as query parameters to a
 * report service, and opens the returned customs report either as a list or as a chart.
 * customizeLayout binds the views and wires the listeners. Each date field opens a Persian
 * calendar picker through onClick, and the port spinner rewrites selectedIds on every selection.
 * Both buttons call generateReport with the screen that should show the result; it reads the
 * fields at click time, runs a LaunchServiceTask on the thread pool and, on success, hands the
 * parsed CustomsReport to that screen under the extra key "customsReport".
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import co.ixrinex.android.widgets.CustomFontButton;
import co.ixrinex.android.widgets.CustomFontEditText;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.ReportCustomsGraphicFragment;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.masood.keshtirani.data.CustomsReport;
import ir.telroto.samix.masood.keshtirani.view.MultiSpinner;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportCustomsInputActivity extends BaseActivity implements View.OnClickListener {

    private CustomFontEditText firstPeriodStartingDateField;
    private CustomFontEditText firstPeriodEndingDateField;
    private CustomFontEditText secondPeriodStartingDateField;
    private CustomFontEditText secondPeriodEndingDateField;
    private MultiSpinner portSpinner;
    private Spinner typeSpinner;
    private CustomFontButton generateReportButton;
    private CustomFontButton generateGraphicButton;

    /**
     * Parallel arrays from resources: the spinner name at index i maps to the id at index i, so
     * both resource arrays must keep the same order and length.
     */
    private int[] portIdsArray;
    private String[] portNamesArray;
    /**
     * Comma-separated ids of the ticked ports, sent as the bids parameter; it stays empty until
     * the spinner reports a selection, and it becomes empty again when nothing is ticked.
     */
    private String selectedIds="";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_report_customs;
    }

    @Override
    protected void customizeLayout() {
        firstPeriodStartingDateField = (CustomFontEditText) findViewById(R.id.et_first_period_stdate_field);
        firstPeriodEndingDateField = (CustomFontEditText) findViewById(R.id.et_first_period_endate_field);
        secondPeriodStartingDateField = (CustomFontEditText) findViewById(R.id.et_second_period_stdate_field);
        secondPeriodEndingDateField = (CustomFontEditText) findViewById(R.id.et_second_period_endate_field);
        portSpinner= (MultiSpinner) findViewById(R.id.sp_ports);
        typeSpinner= (Spinner) findViewById(R.id.sp_types);
        generateReportButton=(CustomFontButton) findViewById(R.id.btn_generate_report);
        generateGraphicButton=(CustomFontButton) findViewById(R.id.btn_generate_graphic);

        // The activity is the click listener for exactly these four date fields, and onClick
        // relies on that when it casts the clicked view to EditText.
        firstPeriodStartingDateField.setOnClickListener(this);
        firstPeriodEndingDateField.setOnClickListener(this);
        secondPeriodStartingDateField.setOnClickListener(this);
        secondPeriodEndingDateField.setOnClickListener(this);

        portNamesArray = getResources().getStringArray(R.array.port_name_list);
        portIdsArray = getResources().getIntArray(R.array.port_id_list);

        portSpinner.setItems(Arrays.asList(portNamesArray), "یک یا چند بندر را انتخاب کنید", new MultiSpinner.MultiSpinnerListener() {
            public void onItemsSelected(boolean[] selected) {
                // Rebuilt from scratch on each callback. Example: with ids {10, 20, 30} and
                // selected {true, false, true}, the loop yields "10,30," and the trim below leaves
                // "10,30".
                selectedIds="";
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i])
                        selectedIds=selectedIds+portIdsArray[i]+",";

                }
                // The length check keeps substring from running with a negative end index when no
                // port is ticked.
                if(selectedIds.length()>0)
                    selectedIds=selectedIds.substring(0,selectedIds.length()-1);
            }
        });

        generateReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateReport(ReportCustomsResultActivity.class);
            }
        });

        generateGraphicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateReport(ReportCustomsGraphicActivity.class);
            }
        });

    }

    /**
     * resultActivityClass picks the screen to open; for the chart screen it also allows the tablet
     * path, which shows a fragment inside this activity instead of starting a new one.
     */
    private void generateReport(final Class<?> resultActivityClass){


        String firstPeriodStartingDate=firstPeriodStartingDateField.getText().toString();
        String firstPeriodEndingDate=firstPeriodEndingDateField.getText().toString();
        String secondPeriodStartingDate=secondPeriodStartingDateField.getText().toString();
        String secondPeriodEndingDate=secondPeriodEndingDateField.getText().toString();
        // The type is sent as the spinner's zero-based position, not as its label.
        int selectedType=typeSpinner.getSelectedItemPosition();

        LaunchServiceTask customsReportTask=new LaunchServiceTask(){

            @Override
            public void jobsWhenResultRecieved(String result) {

            }

            @Override
            public void jobsWhenResultIsSuccessful(String result) {
                CustomsReport customsReport;
                try {
                    // Only the first object of the returned JSON array is read into the report.
                    customsReport = CustomsReport.fromJson(new JSONArray(result).getJSONObject(0));
                    // Comparing Class objects by reference works here because each loaded class
                    // has a single Class instance.
                    if(resultActivityClass ==ReportCustomsGraphicActivity.class && isTablet){
                        ReportCustomsGraphicFragment.displayReportCustomsGraphicFragment(ReportCustomsInputActivity.this,customsReport);
                    }
                    else{
                        Intent intent= new Intent(ReportCustomsInputActivity.this, resultActivityClass);
                        // This key must match the one ReportCustomsResultActivity reads with
                        // getParcelableExtra.
                        intent.putExtra("customsReport",customsReport);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that is not a report fails as a missing one does.
                    jobsWhenResultIsNull();
                }

            }

            @Override
            public void jobsWhenResultIsNull() {
                Toast.makeText(ReportCustomsInputActivity.this, "FAILED", Toast.LENGTH_LONG).show();

            }
        };
        // The second period goes out as sd/ed and the first period as sbd/ebd; the dates are
        // appended exactly as shown in the fields, in year/month/day form.
        customsReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://reports.example:8000/api/report/ChartGomroki?sd=" + secondPeriodStartingDate + "&ed=" + secondPeriodEndingDate + "&bids=" + selectedIds + "&sbd=" + firstPeriodStartingDate + "&ebd=" + firstPeriodEndingDate + "&type=" + selectedType);

    }

    @Override
    protected int getPageTitle() {
        return R.string.report_customs_title;
    }

    /**
     * Expects the tapped field to already hold a date as year/month/day with three numeric parts.
     */
    @Override
    public void onClick(final View field) {

        final String[] dateParts = ((EditText) field).getText().toString().split("/");
        final int currentPersianYear = Integer.parseInt(dateParts[0]);
        // The picker and PersianCalendar count months from zero, so the shown month is lowered by
        // one here and raised by one when written back. Example: "1395/7/15" opens the picker at
        // month index 6, and choosing that same day writes "1395/7/15" again.
        final int currentPersianMonth = Integer.parseInt(dateParts[1]) - 1;
        final int currentPersianDayOfMonth = Integer.parseInt(dateParts[2]);
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(currentPersianYear, currentPersianMonth, currentPersianDayOfMonth);

        DatePickerDialog JalaliDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                ((EditText) field).setText((year + "/" + (monthOfYear + 1) + "/" + dayOfMonth));
            }
        },persianCalendar.getPersianYear(),persianCalendar.getPersianMonth(),persianCalendar.getPersianDay());
        JalaliDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }
}

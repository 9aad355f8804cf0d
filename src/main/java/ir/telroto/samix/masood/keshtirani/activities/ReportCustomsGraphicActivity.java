package ir.telroto.samix.masood.keshtirani.activities;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.ReportCustomsGraphicFragment;
import ir.telroto.samix.masood.keshtirani.data.CustomsReport;

/**
 * Shows the "customsReport" extra from ReportCustomsInputActivity as a bar chart, through the same
 * fragment that tablets show inside the input form.
 */
public class ReportCustomsGraphicActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_report_customs_graphic;
    }

    @Override
    protected void customizeLayout() {
        CustomsReport customsReport = getIntent().getParcelableExtra("customsReport");
        // replace rather than add, so a recreated activity does not stack a second chart.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ReportCustomsGraphicFragment.newInstance(customsReport))
                .commit();
    }

    @Override
    protected int getPageTitle() {
        return R.string.report_customs_graphic_title;
    }
}

/*
 * Formats chart axis values with digit grouping and exactly one decimal place, using the default
 * locale's symbols. For example, 1234.5f becomes "1,234.5" and 0.04f becomes "0.0" in an English
 * locale.
 */
package ir.telroto.samix.masood.keshtirani.biz;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return mFormat.format(value);
    }
}

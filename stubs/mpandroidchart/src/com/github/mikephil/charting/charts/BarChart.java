// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart: draws one bar per entry,
// placed by its x and scaled to the highest value, beside a value axis labelled through the left
// axis' formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    // The value axis is labelled at 0, 1/4, ..., 4/4 of the highest value.
    private static final int TICKS = 4;

    private final YAxis axisLeft = new YAxis();
    private final Paint barPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float maxY = 0;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (IBarDataSet dataSet : data.getDataSets()) {
            for (BarEntry entry : dataSet.getValues()) {
                maxY = Math.max(maxY, entry.getY());
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
            }
        }
        if (maxY == 0) {
            return;
        }

        // Room on the left for the widest label, and half a line above and below.
        float labelWidth = 0;
        for (int i = 0; i <= TICKS; i++) {
            labelWidth = Math.max(labelWidth, labelPaint.measureText(tickLabel(maxY * i / TICKS)));
        }
        float left = labelWidth + labelPaint.getTextSize() / 2;
        float top = labelPaint.getTextSize();
        float bottom = getHeight() - labelPaint.getTextSize();
        float scale = (bottom - top) / maxY;

        for (int i = 0; i <= TICKS; i++) {
            float value = maxY * i / TICKS;
            canvas.drawText(tickLabel(value), 0, bottom - value * scale + labelPaint.getTextSize() / 3, labelPaint);
        }

        // One slot per x step, the bar filling the middle 80% of its slot.
        float slot = (getWidth() - left) / (maxX - minX + 1);
        for (IBarDataSet dataSet : data.getDataSets()) {
            barPaint.setColor(dataSet.getColor());
            for (BarEntry entry : dataSet.getValues()) {
                float barLeft = left + (entry.getX() - minX) * slot + slot / 10;
                canvas.drawRect(barLeft, bottom - entry.getY() * scale, barLeft + slot * 8 / 10, bottom, barPaint);
            }
        }
    }

    private String tickLabel(float value) {
        return axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
    }
}

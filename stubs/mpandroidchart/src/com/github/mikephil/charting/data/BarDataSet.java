// Stands in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet: labelled bars of one colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.values = yVals;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public List<BarEntry> getValues() {
        return values;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getLabel() {
        return label;
    }
}

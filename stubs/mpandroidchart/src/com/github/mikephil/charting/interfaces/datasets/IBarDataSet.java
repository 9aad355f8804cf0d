// Stands in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IBarDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getValues();

    int getColor();

    String getLabel();
}

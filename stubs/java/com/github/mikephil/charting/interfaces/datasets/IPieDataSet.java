// Stand-in for MPAndroidChart 3.0.x IPieDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    PieDataSet.ValuePosition getYValuePosition();
}

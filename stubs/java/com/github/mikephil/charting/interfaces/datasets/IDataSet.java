// Stand-in for MPAndroidChart 3.0.x IDataSet (read side of a data set).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Colour of the entry at this index (the colours repeat). */
    int getColor(int index);
}

package com.garletia.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis formatter that shows a value as a plain number with one decimal ("1,234.5").
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}

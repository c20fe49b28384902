package com.garletia.utils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * X-axis formatter that reads a value as a day of the current year and labels it "d MMM"
 * (1 gives "1 Jan").
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, (int) value);
        return new SimpleDateFormat("d MMM").format(cal.getTime());
    }
}

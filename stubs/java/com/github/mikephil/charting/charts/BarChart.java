// Stand-in for MPAndroidChart 3.0.x BarChart: draws each entry as a solid bar (from 0 to y, bar width
// in x units) in its data set's colour, scaled to fill the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) return;
        float half = data.getBarWidth() / 2, minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - half);
                maxX = Math.max(maxX, e.getX() + half);
                maxY = Math.max(maxY, e.getY());
            }
        float sx = getWidth() / (maxX - minX), sy = maxY > 0 ? getHeight() / maxY : 0;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect((e.getX() - half - minX) * sx, getHeight() - Math.max(e.getY(), 0) * sy,
                        (e.getX() + half - minX) * sx, getHeight(), paint);
            }
    }
}

// Stand-in for MPAndroidChart 3.0.x PieChart: draws each entry as a solid slice in its data set's
// colour, starting at the rotation angle, with its value inside or outside the slice (the data set's
// value position), and the legend below; hole and transparent circle are not drawn, taps pick nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Ignored: this stub never turns the pie by touch, while the library lets the user drag it
     * round unless this is disabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored: no hole is ever drawn here, while the library draws a centre hole unless it is
     * disabled.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) return;
        drawLegend(canvas);
        IPieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        if (total == 0) return;
        float h = getHeight() - legendHeight();
        float r = Math.min(getWidth(), h) * 0.35f, cx = getWidth() / 2f, cy = h / 2f;
        float at = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? r * 1.3f : r * 0.6f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            valuePaint();
            canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getValue()), cx + at * (float) Math.cos(mid),
                    cy + at * (float) Math.sin(mid) + paint.getTextSize() / 3, paint);
            angle += sweep;
        }
    }
}

// Stand-in for MPAndroidChart 3.0.x BarChart: draws each entry as a solid bar (from 0 to y, bar width
// in x units) in its data set's colour, scaled to fill the view, with its value above it and its x-axis
// label below it; the left axis is labelled at 0 and at each quarter of the highest value. Axis labels
// go through the axes' value formatters (plain numbers without one). A tap on a bar's column highlights
// it: the marker is refreshed with that entry and drawn at the bar's top, and the listener gets
// onValueSelected; a tap beside the bars clears it (onNothingSelected).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private Highlight highlighted;
    /** Set by scale(): half a bar's width, the lowest x and highest y, the plot's edges and the scale. */
    private float half, minX, maxY, left, top, bottom, sx, sy;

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

    /** Fits the bars between the left labels, the values above and the x labels and legend below; false without data. */
    private boolean scale() {
        if (data == null || data.getEntryCount() == 0) return false;
        half = data.getBarWidth() / 2;
        minX = Float.MAX_VALUE;
        maxY = 0;
        float maxX = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX() - half);
                maxX = Math.max(maxX, e.getX() + half);
                maxY = Math.max(maxY, e.getY());
            }
        if (maxY == 0) maxY = 1;
        paint.setTextSize(px(getAxisLeft().getTextSize()));
        left = paint.measureText(label(getAxisLeft(), maxY)) + px(8);
        top = px(data.getValueTextSize()) * 1.5f;
        bottom = getHeight() - legendHeight() - px(getXAxis().getTextSize()) * 1.5f;
        sx = (getWidth() - left) / (maxX - minX);
        sy = (bottom - top) / maxY;
        return true;
    }

    /** An axis label: through the axis' value formatter, or a plain number. */
    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : valueFormat.format(value);
    }

    private float xPx(float x) {
        return left + (x - minX) * sx;
    }

    private float yPx(float y) {
        return bottom - Math.max(y, 0) * sy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!scale()) return;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++)
            canvas.drawText(label(getAxisLeft(), maxY * i / 4), left - px(4), yPx(maxY * i / 4) + paint.getTextSize() / 3, paint);
        BarEntry marked = null;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = xPx(e.getX()), y = yPx(e.getY());
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - half * sx, y, x + half * sx, bottom, paint);
                valuePaint();
                canvas.drawText(valueFormat.format(e.getY()), x, y - px(3), paint);
                paint.setTextSize(px(getXAxis().getTextSize()));
                paint.setColor(Color.BLACK);
                canvas.drawText(label(getXAxis(), e.getX()), x, bottom + paint.getTextSize() * 1.2f, paint);
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) marked = e;
            }
        }
        drawLegend(canvas);
        if (marked != null && getMarker() != null) {
            getMarker().refreshContent(marked, highlighted);
            getMarker().draw(canvas, xPx(marked.getX()), yPx(marked.getY()));
        }
    }

    /** A tap (down, then up) over a bar's column highlights that bar; elsewhere it clears the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !scale()) return true;
        BarEntry hit = null;
        highlighted = null;
        for (int s = 0; s < data.getDataSetCount(); s++)
            for (int i = 0; i < data.getDataSetByIndex(s).getEntryCount(); i++) {
                BarEntry e = data.getDataSetByIndex(s).getEntryForIndex(i);
                if (Math.abs(event.getX() - xPx(e.getX())) <= half * sx && event.getY() <= bottom) {
                    hit = e;
                    highlighted = new Highlight(e.getX(), e.getY(), s);
                }
            }
        if (listener != null && hit != null) listener.onValueSelected(hit, highlighted);
        else if (listener != null) listener.onNothingSelected();
        invalidate();
        return true;
    }
}

// Stand-in for MPAndroidChart 3.0.x Chart: a View that keeps its data (getData) and draws it plainly
// in a subclass, each value as text in the data's value text size and colour, and along the bottom
// the legend: each data set's colours, then its label. No animation, no gestures beyond a bar
// chart's tap; the description is not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.#");
    protected OnChartValueSelectedListener listener;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** The data is read afresh on each draw, so there is nothing to recalculate. */
    public void notifyDataSetChanged() {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Draws the data at once (no animation). */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
    }

    /** Pixels of a size in dp. */
    protected float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /** Sets the paint to the data's value texts: their size and colour, centred. */
    protected void valuePaint() {
        paint.setTextSize(px(data.getValueTextSize()));
        paint.setColor(data.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Height of the legend's strip along the bottom. */
    protected float legendHeight() {
        return px(legend.getTextSize()) * 2;
    }

    /** Draws the legend in its strip: for each data set a square per entry in its colour, then the label. */
    protected void drawLegend(Canvas canvas) {
        float size = px(legend.getTextSize()), x = size / 2, y = getHeight() - size / 2;
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<?> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++, x += size * 1.2f) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x + size * 0.2f, y, paint);
            x += paint.measureText(set.getLabel()) + size * 1.5f;
        }
    }
}

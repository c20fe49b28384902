// Stand-in for MPAndroidChart 3.0.x IMarker (the view shown for a highlighted value).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Called with the highlighted entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the highlighted value at this point of the chart. */
    void draw(Canvas canvas, float posX, float posY);
}

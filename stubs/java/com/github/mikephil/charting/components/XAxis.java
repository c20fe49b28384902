// Stand-in for MPAndroidChart 3.0.x XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED }

    public void setPosition(XAxisPosition pos) {
    }
}

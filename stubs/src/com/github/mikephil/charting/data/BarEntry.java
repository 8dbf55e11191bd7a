// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** A bar; a stacked bar keeps its stack values and its y is their sum. */
public class BarEntry extends Entry {
    private float[] yVals;

    /**
     * Unlike MPAndroidChart, no positive and negative sums or stack ranges are computed.
     */
    public BarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, sum(vals));
        this.yVals = vals;
        setIcon(icon);
        setData(data);
    }

    public float[] getYVals() { return yVals; }

    public boolean isStacked() { return yVals != null; }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }
}

// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;
    // A member of the app's chart fork: UsageBarDataSet sets it to 0 for the whole bar data.
    private float mGroupSpace = 0f;

    public float getGroupSpace() { return mGroupSpace; }

    public void setGroupSpace(float space) { mGroupSpace = space; }

    public float getBarWidth() { return mBarWidth; }

    public void setBarWidth(float width) { this.mBarWidth = width; }
}

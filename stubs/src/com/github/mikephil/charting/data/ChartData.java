// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.List;

/** Data sets and their extremes, recomputed by notifyDataChanged. */
public abstract class ChartData<T extends IBarDataSet> {
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected List<T> mDataSets = new ArrayList<>();

    public List<T> getDataSets() { return mDataSets; }

    public void addDataSet(T d) {
        if (d == null) return;
        calcMinMax(d);
        mDataSets.add(d);
    }

    protected void calcMinMax(T d) {
        if (d.getEntryCount() == 0) return;
        mYMax = Math.max(mYMax, d.getYMax());
        mYMin = Math.min(mYMin, d.getYMin());
        mXMax = Math.max(mXMax, d.getXMax());
        mXMin = Math.min(mXMin, d.getXMin());
    }

    /**
     * Keeps only overall extremes; MPAndroidChart's calcMinMax also keeps separate left-axis and
     * right-axis extremes.
     */
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T d : getDataSets()) calcMinMax(d);
    }

    public void notifyDataChanged() { calcMinMax(); }

    public int getEntryCount() {
        int count = 0;
        for (T d : getDataSets()) count += d.getEntryCount();
        return count;
    }

    public float getYMax() { return mYMax; }

    public float getYMin() { return mYMin; }

    public float getXMax() { return mXMax; }

    public float getXMin() { return mXMin; }
}

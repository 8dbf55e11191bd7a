// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

/** Holds the bar data of a combined chart (the only kind the app combines). */
public class CombinedData extends ChartData<IBarDataSet> {
    private BarData mBarData;

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public BarData getBarData() { return mBarData; }

    @Override public List<IBarDataSet> getDataSets() {
        return mBarData == null ? mDataSets : mBarData.getDataSets();
    }
}

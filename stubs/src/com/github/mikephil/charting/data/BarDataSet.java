// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    /**
     * Starts empty, whereas MPAndroidChart's data sets start with one default color.
     */
    private List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private ValueFormatter valueFormatter;
    private int highLightColor = Color.rgb(255, 187, 115);
    private int highLightAlpha = 120;
    private float barBorderWidth = 0f;
    private int barBorderColor = Color.BLACK;
    // Members of the app's chart fork, named after how the callers use them: which bar positions
    // are highlighted, and whether all of them are.
    private Map<Integer, Boolean> highlightedBars;
    private boolean highlightAllBars;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
        this.label = label;
    }

    public String getLabel() { return label; }

    @Override public int getEntryCount() { return entries.size(); }

    @Override public BarEntry getEntryForIndex(int index) { return entries.get(index); }

    /**
     * Scans the entries on every call, while MPAndroidChart caches extremes worked out when the
     * set is built or notified.
     */
    @Override public float getXMin() {
        float m = Float.MAX_VALUE;
        for (BarEntry e : entries) m = Math.min(m, e.getX());
        return m;
    }

    @Override public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (BarEntry e : entries) m = Math.max(m, e.getX());
        return m;
    }

    /**
     * Stacked bars count by their total y here; MPAndroidChart uses the negative sum for the
     * minimum and the positive sum for the maximum.
     */
    @Override public float getYMin() {
        float m = Float.MAX_VALUE;
        for (BarEntry e : entries) m = Math.min(m, e.getY());
        return m;
    }

    @Override public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (BarEntry e : entries) m = Math.max(m, e.getY());
        return m;
    }

    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }

    public boolean isHighlightEnabled() { return highlightEnabled; }

    public void setHighlightEnabled(boolean enabled) { this.highlightEnabled = enabled; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { this.highLightColor = color; }

    public int getHighLightAlpha() { return highLightAlpha; }

    public void setHighLightAlpha(int alpha) { this.highLightAlpha = alpha; }

    public float getBarBorderWidth() { return barBorderWidth; }

    public void setBarBorderWidth(float width) { this.barBorderWidth = width; }

    public int getBarBorderColor() { return barBorderColor; }

    public void setBarBorderColor(int color) { this.barBorderColor = color; }

    public Map<Integer, Boolean> getHighlightedBars() { return highlightedBars; }

    public void setHighlightedBars(Map<Integer, Boolean> bars) { this.highlightedBars = bars; }

    public boolean isHighlightAllBars() { return highlightAllBars; }

    public void setHighlightAllBars(boolean all) { this.highlightAllBars = all; }
}

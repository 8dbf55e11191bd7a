// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;
import com.github.mikephil.charting.components.AxisBase;

/** Maps a pixel of the content area to a value on an x axis and a y axis. */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private final AxisBase mXAxis;
    private final AxisBase mYAxis;

    public Transformer(ViewPortHandler viewPortHandler, AxisBase xAxis, AxisBase yAxis) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mYAxis = yAxis;
    }

    public void getValuesByTouchPoint(float x, float y, MPPointD outputPoint) {
        RectF content = mViewPortHandler.getContentRect();
        float width = content.width();
        float height = content.height();
        // Linear over the axis ranges, ignoring zoom and pan; MPAndroidChart inverts its value,
        // touch and offset matrices instead.
        outputPoint.x = width <= 0f ? mXAxis.getAxisMinimum()
                : mXAxis.getAxisMinimum() + (x - content.left) / width * mXAxis.getAxisRange();
        outputPoint.y = height <= 0f ? mYAxis.getAxisMinimum()
                : mYAxis.getAxisMaximum() - (y - content.top) / height * mYAxis.getAxisRange();
    }
}
